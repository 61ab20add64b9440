package com.torrobex.sdk;

import android.content.Context;

import java.util.Map;

/**
 * Base for rewarded video adapters. requestAd only loads, and show must be called afterwards to
 * present the video.
 */
public abstract class CECustomEventRewardedVideo implements CECustomEvent {

    /**
     * This method is used to load a rewarded video ad
     *
     * @param context     The Context to use when loading a rewarded video
     * @param listener    The listener in which you provide callbacks to
     * @param localParams Map containing local extras
     * @param serverParams Map containing server extras
     */
    public abstract void requestAd(Context context, CECustomEventRewardedVideoListener listener,
                                   Map<String, Object> localParams, Map<String, Object> serverParams);

    /**
     * This method is used to signal the underlying ad provider to show a rewarded video
     */
    public abstract void show();
}
