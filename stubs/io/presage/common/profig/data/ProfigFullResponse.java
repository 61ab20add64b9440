/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * profig, the SDK's remote settings.
 */
package io.presage.common.profig.data;

public final class ProfigFullResponse {

    private final boolean adsEnabled;
    private final boolean backButtonEnabled;
    private final boolean closeAdOnPause;
    private final boolean trackingEnabled;
    private final long closeButtonDelay;

    public ProfigFullResponse(boolean adsEnabled, boolean backButtonEnabled, boolean closeAdOnPause,
            boolean trackingEnabled, long closeButtonDelay) {
        this.adsEnabled = adsEnabled;
        this.backButtonEnabled = backButtonEnabled;
        this.closeAdOnPause = closeAdOnPause;
        this.trackingEnabled = trackingEnabled;
        this.closeButtonDelay = closeButtonDelay;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public boolean isBackButtonEnabled() {
        return backButtonEnabled;
    }

    public boolean isCloseAdOnPause() {
        return closeAdOnPause;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public long getCloseButtonDelay() {
        return closeButtonDelay;
    }
}
