package com.torrobex.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Base for interstitial adapters. requestAd only loads the ad, and nothing is displayed until show
 * is called.
 */
public abstract class CECustomEventInterstitial implements CECustomEvent {

    /**
     * This method is used to load an interstitial ad
     *
     * @param context     The Context to use when loading an interstitial
     * @param listener    The listener in which you provide callbacks to
     * @param localParams Map containing local extras
     * @param serverParams Map containing server extras
     */
    public abstract void requestAd(Context context, CECustomEventInterstitialListener listener, Map<String, Object> localParams, Map<String, Object> serverParams);

    /**
     * This method is used to signal the underlying ad provider to show an interstitial
     */
    public abstract void show();
}
