package io.presage.interstitial.optinvideo;

import io.presage.interstitial.PresageInterstitialCallback;

/**
 * The interstitial callback, plus the reward of a watched opt-in video.
 */
public interface PresageOptinVideoCallback extends PresageInterstitialCallback {

    void onAdRewarded(String reward);
}
