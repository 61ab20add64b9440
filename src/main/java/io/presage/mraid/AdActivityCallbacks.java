package io.presage.mraid;

/**
 * What the MRAID session asks of the activity that shows the ad.
 */
public interface AdActivityCallbacks {

    void showCloseButton();

    void hideCloseButton();

    void showNextAd();
}
