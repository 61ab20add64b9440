/*
 * Runnable that starts a batch of separate ad loads. When run, it creates one DuNativeAd per
 * requested count for the same placement, attaches the shared listener to each and calls load, so
 * the listener hears back once per ad.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;

/**
 * 用于加载广告
 */
public class AdLoadTask implements Runnable {
    private final Context context;
    private final int count;

    private final int placementId;
    private final DuAdListener listener;

    public AdLoadTask(Context context, int adSlot, int count, DuAdListener listener) {
        this.context = context;
        this.placementId = adSlot;
        this.count = count;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A count of zero or less starts no load.
        for (int i = 0; count > 0 && i < count; i++) {
            DuNativeAd duNativeAd = new DuNativeAd(context, placementId, 1);
            duNativeAd.setMobulaAdListener(listener);
            LogHelper.d("DuAdLoader", "开始拉取广告, 序号: " + i);
            duNativeAd.load();
        }
    }
}
