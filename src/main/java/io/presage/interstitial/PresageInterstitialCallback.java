package io.presage.interstitial;

/**
 * The publisher's callback of an interstitial; error codes are those of PresageErrors.
 */
public interface PresageInterstitialCallback {

    void onAdAvailable();

    void onAdNotAvailable();

    void onAdLoaded();

    void onAdNotLoaded();

    void onAdDisplayed();

    void onAdClosed();

    void onAdError(int code);
}
