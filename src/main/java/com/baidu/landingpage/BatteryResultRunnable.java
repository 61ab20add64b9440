package com.baidu.landingpage;

import com.baidu.scenery.StringResources;

import java.util.List;

/**
 * Runs on the UI thread and shows the result for the list gathered by the background task.
 */
final class BatteryResultRunnable implements Runnable {

	final BatteryRecommendTask task;
	final BatteryRecommendActivity activity2;
	final List list2;
	BatteryResultRunnable(BatteryRecommendTask batteryrecommendtask, BatteryRecommendActivity batteryrecommendactivity, List list2) {
		this.task = batteryrecommendtask;
		this.activity2 = batteryrecommendactivity;
		this.list2 = list2;
	}

	public void run() {
		// The percentage shown depends only on how many apps were found.
		int power = activity2.randomCappedPercent(list2.size());
		activity2.resultDescription.setText(activity2.getResources().getString(StringResources.dlsdk_notify_recomend_power_result_description, power));
		activity2.iconsLayout.setIcons(list2);
		activity2.animateIcons();
	}
}
