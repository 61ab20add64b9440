package com.baidu.landingpage;

import java.util.List;

/**
 * Passes the package names and the memory figure to the activity on the UI thread.
 */
final class BoosterResultRunnable implements Runnable {

	final BoosterRecommendTask task;
	final BoosterRecommendActivity activity2;
	final List list2;
	final int count2 ;
	BoosterResultRunnable(BoosterRecommendTask boosterrecommendtask, BoosterRecommendActivity boosterrecommendactivity, List list2, int count2) {
		this.task = boosterrecommendtask;
		this.activity2 = boosterrecommendactivity;
		this.list2 = list2;
		this.count2 = count2;
	}

	public void run() {
		activity2.showScanResult(list2, count2);
	}
}
