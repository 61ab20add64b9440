/*
 * Runs on the UI thread to show the battery result. The app count goes to the activity's
 * randomCappedPercent, whose value fills the description string; then the icons are set and
 * animated. It writes package-private activity fields.
 */
package com.baidu.landingpage;

import com.baidu.scenery.StringResources;

import java.util.List;

final class BatteryResultRunnable implements Runnable {

	final BatteryRecommendTask task;
	final BatteryRecommendActivity activity;
	final List apps;
	BatteryResultRunnable(BatteryRecommendTask task, BatteryRecommendActivity activity, List apps) {
		this.task = task;
		this.activity = activity;
		this.apps = apps;
	}

	public void run() {
		int power = activity.randomCappedPercent(apps.size());
		activity.resultDescription.setText(activity.getResources().getString(StringResources.dlsdk_notify_recomend_power_result_description, power));
		activity.iconsLayout.setIcons(apps);
		activity.animateIcons();
	}
}
