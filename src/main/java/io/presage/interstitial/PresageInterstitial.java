/*
 * Exposes loaded state, callback, load and show for an interstitial ad.
 */
package io.presage.interstitial;

import android.app.Activity;

import io.presage.common.AdConfig;

/**
 * Public facade: every call forwards to one InterstitialAdController created with the given
 * activity.
 */
public final class PresageInterstitial {
    private final InterstitialAdController delegate;

    public final boolean isLoaded() {
        return this.delegate.isLoaded();
    }

    public final void setInterstitialCallback(PresageInterstitialCallback callback) {
        this.delegate.setCallback(callback);
    }

    public final void load() {
        // load maps to the controller's loadWhenReady rather than to an immediate load.
        this.delegate.loadWhenReady();
    }

    public final void show() {
        this.delegate.show();
    }

    public PresageInterstitial(Activity activity, AdConfig adConfig) {
        this.delegate = new InterstitialAdController(activity, adConfig);
    }

    public PresageInterstitial(Activity activity) {
        // Without a config, null is passed on to the controller.
        this(activity, null);
    }
}
