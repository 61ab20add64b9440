/*
 * Decides whether to offer the app-lock suggestion and reports it as a scan result. start builds
 * one type-4, level-3 removable item only when usage access is supported and granted, the scan is
 * not skipped and the app_lock entry is not on the ignore list; otherwise it reports an empty
 * list. The skip decision lives in a public static method so other code can ask the same question
 * without running the task.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;

import com.daldato.applock.AppLock;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.UsageAccessCompat;
import com.duapps.antivirus.security.antivirus.ignorelist.IgnoreList;
import com.evsavel.duprivacylock.applock.AppLockCache;
import com.evsavel.duprivacylock.applist.AppInfoRepository;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.obj.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class AppLockScanTask extends BaseScanTask {

    @Override
    public void start() {
        if (listener != null && !cancelled) {
            listener.onTaskStart(this);
        }
        ScanResultItem result = null;
        // The conditions are checked left to right and stop at the first failure, so the skip
        // check, which may start AppLock and report a metric, runs only once usage access is
        // granted.
        if (UsageAccessCompat.isApiSupported() && UsageAccessCompat.hasUsageAccess(AntivirusApp.getInstance())
				&& !shouldSkipAppLock() && !IgnoreList.getInstance().isIgnored("app_lock")) {
            result = new ScanResultItem();
            result.level = 3;
            result.type = 4;
            Context context = AntivirusApp.getInstance();
            result.setRemovable(true);
            result.title = context.getString(R.string.app_lock_not_open);
            result.summary = context.getString(R.string.ensure_app_lock_protection);
            result.suggestion = context.getString(R.string.app_lock_proction);
            result.iconRes = R.drawable.antivirus_applock_item;
            result.iconLargeRes = R.drawable.antivirus_applock_item;
        }
        if (listener != null && !cancelled) {
            // Items and the finish are reported only if the task was not cancelled meanwhile; a
            // cancelled task reports neither here.
            listener.onItemsFound(this, result == null ? Collections.<ScanResultItem> emptyList() : Arrays.asList(result));
            listener.onTaskFinished(this);
        }
    }

	private boolean shouldSkipAppLock() {
		return shouldSkipAppLockScan();
	}

	/**
	 * Returns false, meaning the item should be shown, only when the close-show setting is off,
	 * the show-0 app list is non-empty, no listed app other than com.duapps.antivirus has
	 * lockState 0, at least one listed app has a package id, and AppLockCache has no locked apps
	 * after AppLock.start. Every other path returns true. For example, a list of only
	 * com.duapps.antivirus sets no package id and returns true.
	 */
	public static boolean shouldSkipAppLockScan() {
		if (SettingsStore.isCloseShow(AntivirusApp.getInstance())) {
			Logger.logDebug("scanner_app_lock", "app lock switch is open");
		} else {
			AppInfoRepository aihelper = new AppInfoRepository(
					AntivirusApp.getInstance());
			aihelper.initPackageIds();
			ArrayList<AppInfo> applist = aihelper.getAppsByShow(0);
			if (applist == null) {
				Logger.logDebug("scanner_app_lock", "no app");
				return true;
			}
			// A null list returns at once, but an empty list triggers initDatabase and one retry.
			if (applist.size() == 0) {
				aihelper.initDatabase();
				applist = aihelper.getAppsByShow(0);
			}
			if (applist == null || applist.size() == 0) {
				Logger.logDebug("scanner_app_lock", "no app");
			} else {
				boolean isContainItem = false;
				for (int i = 0, size = applist.size(); i < size; i++) {
					AppInfo appinfo = applist.get(i);
					String pkname = appinfo.packageName;
					if (pkname.equalsIgnoreCase("com.duapps.antivirus")) {
						continue;
					}
					if (appinfo.lockState == 0) {
						Logger.logDebug("scanner_app_lock", pkname + " is locked");
						return true;
					}
					int itemid = aihelper.getPackageId(appinfo.packageName);
					if (itemid != -1) {
						isContainItem = true;
					}
				}
				if (!isContainItem) {
					Logger.logDebug("scanner_app_lock", "no recommend app");			
				} else {
					AppLock.start(AntivirusApp.getInstance());
					AppLockCache cache = AppLockCache.getInstance();
					if (cache.hasLockedApps()) {
						Logger.logDebug("scanner_app_lock", "other app has opened applock service");
					} else {
                        StatsReporter.getInstance(AntivirusApp.getInstance())
                                .reportMetric("daakey", "daashow", 1);
						return false;
					}
				}
			}
		}
		return true;
	}
}
