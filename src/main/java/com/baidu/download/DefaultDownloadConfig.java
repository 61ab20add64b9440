/*
 * Supplies a fixed set of download settings: a cache freshness window of 3 minutes in debug builds
 * and 30 minutes otherwise, 45-second connect and 30-second read timeouts, no retries, no proxy,
 * and URLs passed through unchanged. Extra request headers come from the protected headers map,
 * and applyHeaders copies each entry onto a connection; while the map is null or empty it does
 * nothing. The disk cache size is derived from the free space in the cache directory and kept
 * between fixed bounds.
 */
package com.baidu.download;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.baidu.util.Config;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

public class DefaultDownloadConfig implements DownloadConfig {

    /**
     * Debug builds use 180000 ms and release builds use 1800000 ms.
     */
    public static final long cacheExpireMillis = Config.debug ? 3 * 60 * 1000 :
        30 * 60 * 1000;

    /**
     *
     * @param url the url to be checked
     * @param now the timestamp to be checked against the current time
     * @return true if the cache is expired
     */
    @Override
    public synchronized boolean isExpired(String url,
            long now) {
        final long cur = System.currentTimeMillis();
        // A timestamp later than the current time also counts as expired, so a clock that has
        // moved backwards forces a refresh. For example, in a release build a stamp 31 minutes old
        // gives cur - now = 1860000, which is above 1800000, so it is expired. The url argument is
        // not used.
        return now > cur || cur - now > cacheExpireMillis;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String mapUrl(String url) {
        return url;
    }

    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public int getConnectTimeout() {
        return 45 * 1000;
    }

    @Override
    public int getReadTimeout() {
        return 30 * 1000;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public String getUserAgent() {
        return "example-user-agent";
    }

    @Override
    public void applyHeaders(URLConnection conn) {
        if (headers == null ||
            headers.isEmpty()) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(),
                    entry.getValue());
        }
    }

    protected Map<String, String> headers;

    @Override
    public boolean isGzipEnabled() {
        return true;
    }

    @Override
    public String getProxyHost() {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public long getCacheSize(String path) {
        File file = new File(path);
        // Default of 10485760 bytes (10 MB), kept on FROYO and earlier, where getFreeSpace is not
        // queried.
        long freeSpace = 10 * 1024 * 1024;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            freeSpace = file.getFreeSpace();
            // Only a quarter of the free space is offered to the cache.
            freeSpace /= 4;
        }
        // Clamps the size to the range 512 KB to 10 MB. For example, 8 MB free gives 2 MB; 100 MB
        // free gives 25 MB, which is capped to 10 MB; 1 MB free gives 256 KB, which is raised to
        // 512 KB.
        long cacheSize = Math.max(512 * 1024, freeSpace);
        cacheSize = Math.min(10 * 1024 * 1024, cacheSize);
        if (Config.debug) {
            Log.i("GameBoost", "cacheSize=" + cacheSize + ", freeSpace=" + freeSpace);
        }
        return cacheSize;
    }
}
