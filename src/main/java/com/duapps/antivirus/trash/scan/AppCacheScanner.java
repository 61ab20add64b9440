/*
 * Measures the cache of every installed app and reports the APP_CACHE total. scanCache reads the
 * installed app list and starts two AppCacheScanWorker tasks on the thread pool. The workers share
 * one index counter, lock, total holder and a latch of two. scanCache then blocks until both count
 * down before reporting the summed size, and startScan keeps running set only for the length of
 * that blocking call.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.util.PackageCacheSize;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用缓存扫描类
 */
public class AppCacheScanner extends BaseScanner {
    public AppCacheScanner(Context context, TrashHandler handler) {
        super(context, handler);
    }

    @Override
    public void startScan(int baseProgress) {
        this.running = true;
        scanCache(baseProgress);
        this.running = false;
    }

    private long scanCache(int baseProgress) {
        long yieldInterval = System.currentTimeMillis();
        if (this.cancelled) {
            return 0;
        } else {
            PackageManager packageManager = this.context.getPackageManager();
            List<ApplicationInfo> appList = null;
            try {
                appList = packageManager.getInstalledApplications(0);
            } catch (Exception e) {
                // Logged, and the scan goes on with no apps: the handler ends only once every
                // category has reported a total.
                Logger.logWarnWithException("AppCacheScanner", "Failed to list installed applications", e);
            }

            long[] totalHolder = new long[1];

            int appCount;
            if (appList == null) {
                appCount = 0;
            } else {
                appCount = appList.size();
            }
            // With nothing to scan, the full progress share is reported here; the workers still
            // start and exit at once on the empty range.
            if (appCount == 0) {
                this.progressReporter.update(baseProgress, null);
            }

            AtomicInteger counter = new AtomicInteger(0);
            //并发扫描
            Object lock = new Object();
            // The latch count must match the number of workers started below, or await would
            // return too early or never.
            CountDownLatch latch = new CountDownLatch(2);
            for (int i = 0; i < 2; i++) {
                ThreadPool.execute(new AppCacheScanWorker(this, counter, appCount, appList, baseProgress, packageManager, lock, totalHolder, latch));
            }
            try {
                // An interrupt is swallowed and the code goes straight on to the total.
                latch.await();
            } catch (InterruptedException e) {
            }

            // A cancelled scan returns what was summed so far without reporting a total.
            if (this.cancelled) {
                return totalHolder[0];
            }
            // The flag stays set after a completed scan, so the scanner reads as cancelled until
            // something resets it.
            this.cancelled = true;
            this.progressReporter.reportTotal(TrashCategory.APP_CACHE, totalHolder[0]);
            return totalHolder[0];
        }
    }

    public static void clearCaches(Context context) {
        PackageCacheSize.clear(context);
    }
}
