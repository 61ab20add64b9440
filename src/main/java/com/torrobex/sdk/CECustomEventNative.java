package com.torrobex.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Base for native ad adapters. Unlike interstitial and rewarded video it has no show method; the
 * loaded ad is handed over through onAdLoaded instead.
 */
public abstract class CECustomEventNative implements CECustomEvent {

    /**
     * This method is used to load a native ad
     *
     * @param context      The Context to use when loading a native ad
     * @param listener     The listener in which you provide callbacks to
     * @param adSize       The requested ad size
     * @param localParams  Map containing local extras
     * @param serverParams Map containing server extras
     */
    public abstract void requestAd(Context context, CECustomEventNativeListener listener, CEAdSize adSize,
                                   Map<String, Object> localParams, Map<String, Object> serverParams);
}
