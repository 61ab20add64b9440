/*
 * Scans running apps on the calling thread, posts the list to the activity's UI thread, then kills
 * those apps' background processes. The activity is held weakly; if it has been collected, nothing
 * is shown or killed.
 */
package com.baidu.landingpage;

import com.baidu.landingpage.util.RunningProcessScanner;

import java.lang.ref.WeakReference;
import java.util.List;

class BatteryRecommendTask implements Runnable {
	
	private WeakReference<BatteryRecommendActivity> activityRef = null;
	 
	public BatteryRecommendTask(BatteryRecommendActivity activity) {
		activityRef = new WeakReference<BatteryRecommendActivity>(activity);
	}
	
	public void run() {
		List allApps = RunningProcessScanner.collectRunningApps(LandingPageSdk.getContext());
		if (activityRef != null) {
			BatteryRecommendActivity activity = activityRef.get();
			if (activity != null) {
				activity.runOnUiThread(new BatteryResultRunnable(this, activity, allApps));
				RunningProcessScanner.killApps(LandingPageSdk.getContext(), allApps);
			}
		}
	}
}
