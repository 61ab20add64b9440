/*
 * Scans running apps on the calling thread, collects their package names and asks the activity for
 * a memory figure. It posts the names and the figure to the UI thread and then kills the apps'
 * background processes. The memory figure is computed before killApps runs. If the weakly held
 * activity has been collected, the scan still happens but nothing is shown or killed.
 */
package com.baidu.landingpage;

import com.baidu.landingpage.util.AppInfo;
import com.baidu.landingpage.util.RunningProcessScanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class BoosterRecommendTask implements Runnable {
	private WeakReference<BoosterRecommendActivity> activityRef = null;
	public BoosterRecommendTask(BoosterRecommendActivity activity) {
		activityRef = new WeakReference<BoosterRecommendActivity>(activity);
	}
	public void run() {
		List<AppInfo> allApps = RunningProcessScanner.collectRunningApps(LandingPageSdk.getContext());
		List<String> appNames = new ArrayList<String>();
		for (AppInfo app : allApps) {
			appNames.add(app.packageName);
		}
		if (activityRef != null) {
			BoosterRecommendActivity activity = activityRef.get();
			if (activity != null) {
				int count = activity.calculateMemoryUsage(activity, allApps);
				activity.runOnUiThread(new BoosterResultRunnable(this, activity, appNames, count));
				RunningProcessScanner.killApps(LandingPageSdk.getContext(), allApps);
			}
		}
	}
}
