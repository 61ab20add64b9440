/*
 * Runs on a pool thread as one of the workers that split the installed app list. Each worker pulls
 * the next index from the shared counter, so every app goes to exactly one worker, and measures
 * that app's cache. Under the shared lock it adds a non-empty cache as an APP_CACHE entry and
 * bumps the shared total. It counts the latch down when it leaves its loop.
 */
package com.duapps.antivirus.trash.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.TrashFile;
import com.duapps.antivirus.trash.util.PackageCacheSize;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用缓存并发扫描任务
 */
class AppCacheScanWorker implements Runnable {
    final AppCacheScanner scanner;
    final AtomicInteger counter;
    final int appCount;
    final List appList;
    final int baseProgress;
    final PackageManager packageManager;
    final Object lock;
    /**
     * A one-element array lets all workers and the scanner add to one long total; it is written
     * only while holding lock.
     */
    final long[] totalHolder;
    final CountDownLatch latch;

    AppCacheScanWorker(AppCacheScanner scanner, AtomicInteger counter, int appCount, List appList, int baseProgress,
            PackageManager packageManager, Object lock, long[] totalHolder, CountDownLatch latch) {
        this.scanner = scanner;
        this.counter = counter;
        this.appCount = appCount;
        this.appList = appList;
        this.baseProgress = baseProgress;
        this.packageManager = packageManager;
        this.lock = lock;
        this.totalHolder = totalHolder;
        this.latch = latch;
    }

    @Override
    public void run() {
        while (!this.scanner.cancelled) {
            // getAndIncrement hands out indices without overlap. When appCount is 0, the first
            // claim returns 0 and the loop ends before appList, which may then be null, is read.
            int index = this.counter.getAndIncrement();
            if (index >= this.appCount) {
                break;
            }
            ApplicationInfo info = (ApplicationInfo) this.appList.get(index);
            // One fixed package is skipped before any progress is reported for it.
            if (TextUtils.equals("com.psafe.msuite", info.packageName)) {
                continue;
            }
            int progress = BaseScanner.progressFor(this.baseProgress, index, this.appCount);
            String label = info.loadLabel(this.packageManager).toString();
            this.scanner.progressReporter.update(progress, label);
            String packageName = info.packageName;
            if (BaseScanner.excludedPackages.contains(packageName)) {
                continue;
            }
            long cacheSize = PackageCacheSize.getSize(this.scanner.context, packageName, true);
            // Cancellation during the size query drops the result instead of adding it.
            if (this.scanner.cancelled) {
                break;
            }
            synchronized (this.lock) {
                // Negative and zero sizes leave nothing to add; continue releases the lock before
                // the next claim.
                if (cacheSize < 0L) {
                    continue;
                }
                if (cacheSize == 0L) {
                    continue;
                }
                TrashFile item = new TrashFile();
                item.category = TrashCategory.APP_CACHE;
                item.packageName = info.packageName;
                item.label = label;
                item.path = info.sourceDir;
                item.size = cacheSize;
                this.scanner.handler.addItem(TrashCategory.APP_CACHE, item);
                this.totalHolder[0] = cacheSize + this.totalHolder[0];
            }
        }
        // Reached when the list runs out or the scan is cancelled, so the scanner's await can
        // return.
        this.latch.countDown();
    }
}
