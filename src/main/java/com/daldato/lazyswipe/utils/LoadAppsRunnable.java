/*
 * Preloads labels for all installed packages into the shared AppCache map on a task-runner thread.
 */
package com.daldato.lazyswipe.utils;

import android.content.pm.PackageInfo;

import java.util.List;

class LoadAppsRunnable implements Runnable {
    final AppCache appCache;

    LoadAppsRunnable(AppCache appCache) {
        this.appCache = appCache;
    }

    @Override
    public void run() {
        List<PackageInfo> pkgInfos = null;

        try {
            pkgInfos = this.appCache.packageManager.getInstalledPackages(512);
        } catch (Exception e) {
            if (Logger.DEBUG) {
                Logger.e("AppCache", "Load Apps and Label Failed: ", e);
            }

            // On failure it waits half a second and resubmits the same task, while this run
            // continues with pkgInfos still null and adds nothing.
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interrupted) {
                if (Logger.DEBUG) {
                    Logger.e("AppCache", "Load Apps and Label Failed: ", e);
                }
            }

            // Retry loading later
            TaskRunner.getInstance().execute(this.appCache.loadAppsTask);
        }

        if (pkgInfos != null) {
            for (int i = 0; i < pkgInfos.size(); i++) {
                PackageInfo pkgInfo = pkgInfos.get(i);
                String packageName = pkgInfo.packageName;
                AppCacheEntry entry = this.appCache.labelCache.get(packageName);
                // Existing entries are left untouched, so labels or icons that AppCache already
                // cached are not overwritten.
                if (entry == null) {
                    entry = new AppCacheEntry(this.appCache);
                    entry.label = pkgInfo.applicationInfo.loadLabel(this.appCache.packageManager).toString();
                    this.appCache.labelCache.put(packageName, entry);
                }
            }
        }
    }
}
