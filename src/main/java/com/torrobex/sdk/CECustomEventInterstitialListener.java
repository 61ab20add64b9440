package com.torrobex.sdk;

import org.json.JSONObject;

/**
 * Adds load, shown and dismissed events to the callbacks that all custom event listeners share.
 */
public interface CECustomEventInterstitialListener extends CECustomEventListener {

    /**
     * Called when an interstitial ad has been loaded successfully
     *
     * @param adInfo a JSONObject which describes the information of the loaded ad.
     */
    public void onAdLoaded(JSONObject adInfo);

    /**
     * Called when an interstitial ad has been dismissed
     */
    public void onAdDismissed();

    /**
     * Called when the interstitial has been presented onscreen to the user
     */
    public void onAdShown();
}
