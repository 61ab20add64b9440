package com.duapps.view.landingpage;

/**
 * Told by CpuAnimatorView when a stage of its animation is over: the scan's end (the page then
 * reveals the temperature and the cool button), and the end of the cooling or of the cooled-recently
 * state (the page then shows its interstitial and result page).
 */
public interface CpuAnimationListener {
    void onAdShowRequested();

    void onAdClosed();
}
