/*
 * Content ad controller that keeps a cache of loaded ads, sized to the subscription count with a
 * minimum of 1. fill reloads the cache only when it is empty or an hour old, and it bumps
 * loadVersion so listeners from older batches ignore late results. loadAds skips the cache and
 * loads straight into the caller's listener on the thread pool.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.daldato.library.thread.ThreadPool;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContentAdController extends BaseAdController {
    /**
     * volatile, so a read from another thread sees the latest increment.
     */
    volatile int loadVersion = 0;

    private long lastLoadTime;

    // 缓存size = 订阅源个数
    private int cacheSize;

    List<DuNativeAd> cachedAds;

    public ContentAdController(Context context, int adSlot) {
        super(context, adSlot);
        // A stored count of zero or less still gives a cache of one ad.
        cacheSize = Math.max(1, CardPrefs.getTaboolaSubCount());
        cachedAds = new ArrayList<>(cacheSize);
    }

    @Override
    public void fill() {
        super.fill();
        refreshCache();
    }

    @Override
    public void clearCache() {
        super.clearCache();
        cachedAds.clear();
    }

    @Override
    public void loadAds(int size, DuAdListener listener) {
        ThreadPool.execute(new AdLoadTask(appContext, adSlot, size, listener));
    }

    private void refreshCache() {
        if (cachedAds.isEmpty() || isCacheExpired()) {
            loadVersion ++;
            cachedAds.clear();
            ThreadPool.execute(new AdLoadTask(appContext, adSlot, cacheSize, new ContentAdListener(this)));
            // Marks when the batch was started, not when its ads arrived.
            lastLoadTime = System.currentTimeMillis();
        } else {
            Logger.logDebug("ContentAdController", "Cache not empty, not expired, no need load");
        }
    }

    private boolean isCacheExpired() {
        // The cache expires one hour after the last batch started: 60 * 60 * 1000 = 3,600,000 ms.
        return System.currentTimeMillis() - lastLoadTime >= 60 * 60 * 1000;
    }
}
