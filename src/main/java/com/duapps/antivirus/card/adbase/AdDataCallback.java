/*
 * Gives DuAdDataCallBack empty defaults for load, error and click, so subclasses override only the
 * callbacks they need.
 */
package com.duapps.antivirus.card.adbase;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;

public abstract class AdDataCallback extends DuAdDataCallBack {

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
    }

    @Override
    public void onAdError(AdError adError) {

    }

    @Override
    public void onAdClick() {

    }
}
