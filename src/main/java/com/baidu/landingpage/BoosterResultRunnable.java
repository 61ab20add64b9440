/*
 * Carries the package names and the memory figure from the booster task to the UI thread, where
 * run hands them to showScanResult.
 */
package com.baidu.landingpage;

import java.util.List;

final class BoosterResultRunnable implements Runnable {

	final BoosterRecommendTask task;
	final BoosterRecommendActivity activity;
	final List packageNames;
	final int memoryCleaned;
	BoosterResultRunnable(BoosterRecommendTask task, BoosterRecommendActivity activity, List packageNames, int memoryCleaned) {
		this.task = task;
		this.activity = activity;
		this.packageNames = packageNames;
		this.memoryCleaned = memoryCleaned;
	}

	public void run() {
		activity.showScanResult(packageNames, memoryCleaned);
	}
}
