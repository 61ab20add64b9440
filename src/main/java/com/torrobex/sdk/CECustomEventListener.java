package com.torrobex.sdk;

/**
 * Callbacks shared by every custom event listener type. Failures carry a CustomEventError code.
 */
public interface CECustomEventListener {

    /**
     * Reports an impression of the 3rd party ad
     */
    public void onAdImpression();

    /**
     * Reports the start of the 3rd party video ad
     */
    public void onAdStart();

    public void onAdProgress(long currentPosition, long totalLength);

    public void onAdEnd();

    public void onAdFailed(CustomEventError e);

    public void onAdClicked();

    public void onAdMute();

    public void onAdUnmute();
}
