/*
 * Adds each loaded ad's data to a TaboolaAdView and refreshes it; errors and clicks are ignored.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.antivirus.base.AppLog;

public class DuNativeAdListener extends DuAdListener {

    TaboolaAdView adView;

    public DuNativeAdListener(TaboolaAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onError(DuNativeAd ad, AdError error) {
    }

    @Override
    public void onAdLoaded(final DuNativeAd ad) {
        // Posted to the view's handler, so the list change and refresh run on that handler's
        // thread; each load adds one entry.
        adView.handler.post(new Runnable() {

            @Override
            public void run() {
                adView.adDataList.add(ad.getDuAdData());
                adView.refreshAds();
                AppLog.log("TaboolaAdView", "Ad load success: " + adView.adDataList.size());
            }
        });
    }

    @Override
    public void onClick(DuNativeAd ad) {
    }
}
