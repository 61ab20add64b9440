/*
 * Opens the downloader's DiskLruCache in its cacheDir, with app version 1 and one value per entry,
 * sized by the config's getCacheSize. If anything is thrown, diskCache is set to null, so code
 * that waits for this task must check it. notifyAll on the downloader's lock runs in finally, so
 * waiting threads wake on both success and failure.
 */
package com.baidu.download;

import com.jakewharton.disklrucache.DiskLruCache;
import com.baidu.scenery.helper.SceneryLog;

class DiskCacheInitTask implements Runnable {

    final DownloadManagerImpl downloader;

    DiskCacheInitTask(DownloadManagerImpl parent) {
        this.downloader = parent;
    }

    @Override
    public void run() {
        try {
            downloader.diskCache =
                DiskLruCache.open(downloader.cacheDir,
                        1,
                        1,
                        downloader.config.getCacheSize(downloader.cacheDir.getPath()));
            SceneryLog.info("GameBoost", "initialize disk cache for network: " +
                    downloader.lock.toString());
        } catch (Throwable t) {
            SceneryLog.error("GameBoost",
                    "Unable to open disk cache dir:" + downloader.lock);
            downloader.diskCache = null;
        } finally {
            synchronized (downloader.lock) {
                downloader.lock.notifyAll();
            }
        }
    }

}
