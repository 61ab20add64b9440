/*
 * Holds the outcome of one video ad playback, set once in the constructor: whether the view
 * counted as successful and whether its call-to-action was clicked.
 */
package com.duapps.ad.video;

public class AdResult {
    private boolean callToActionClicked;
    private boolean successfulView;

    /**
     * Takes successfulView first, the reverse of the field order.
     */
    public AdResult(boolean successfulView, boolean callToActionClicked) {
        this.successfulView = successfulView;
        this.callToActionClicked = callToActionClicked;
    }

    public boolean isCallToActionClicked() {
        return this.callToActionClicked;
    }

    public boolean isSuccessfulView() {
        return this.successfulView;
    }

    @Override
    public String toString() {
        return "AdResult{successfulView=" + successfulView + ", callToActionClicked=" + callToActionClicked + '}';
    }
}
