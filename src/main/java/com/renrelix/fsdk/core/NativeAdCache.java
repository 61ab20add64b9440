package com.renrelix.fsdk.core;

import android.content.Context;

import com.duapps.ad.DuNativeAd;

/**
 * The after-call card's ad, loaded while the phone rings so that it is ready when the card shows.
 */
public final class NativeAdCache {
    private static DuNativeAd sCached;

    private NativeAdCache() {
    }

    /** An ad is loaded ahead only once the ad SDK is set up. */
    public static boolean shouldShowNativeAd() {
        return RenreLixSdk.isAdReady();
    }

    public static synchronized void loadNativeAd(Context context, int pid) {
        if (context == null || sCached != null) {
            return;
        }
        sCached = new DuNativeAd(context, pid, 1);
        sCached.load();
    }

    /** @return the loaded ad (handed over once), or null when none is loaded */
    public static synchronized DuNativeAd getCachedNativeAd() {
        DuNativeAd ad = sCached;
        if (ad == null || !ad.isAdLoaded()) {
            return null;
        }
        sCached = null;
        return ad;
    }

    public static synchronized void releaseNativeAd() {
        if (sCached != null) {
            sCached.unregisterView();
            sCached = null;
        }
    }
}
