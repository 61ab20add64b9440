package com.torrobex.sdk;

import org.json.JSONObject;

/**
 * Interstitial-style callbacks plus onAdRewarded, which reports the reward type, class and amount.
 */
public interface CECustomEventRewardedVideoListener extends CECustomEventListener {

    public void onAdLoaded(JSONObject adInfo);

    public void onAdShown();

    /**
     * Called when a complete video has been watched
     */
    public void onAdRewarded(String type, String cls, int amount);

    public void onAdDismissed();
}
