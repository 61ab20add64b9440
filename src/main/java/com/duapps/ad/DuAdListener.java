package com.duapps.ad;

/**
 * Listener of a {@link DuNativeAd}: load result, click, display and dismiss.
 */
public abstract class DuAdListener {
    public abstract void onError(DuNativeAd ad, AdError error);

    public abstract void onAdLoaded(DuNativeAd ad);

    public abstract void onClick(DuNativeAd ad);

    public void onAdDisplayed(DuNativeAd ad) {
    }

    public void onAdDismissed(DuNativeAd ad) {
    }
}
