/*
 * Extends the interstitial controller with the "optin_video" ad type and a reward callback. MRAID
 * events pass through the parent's handling first, then reward events reach the stored callback.
 */
package io.presage.interstitial.optinvideo;

import android.app.Activity;

import io.presage.common.AdConfig;
import io.presage.interstitial.InterstitialAdController;
import io.presage.mraid.MraidEvent;
import io.presage.mraid.MraidRewardEvent;
import io.presage.mraid.core.MraidEventListener;

public final class OptinVideoController extends InterstitialAdController implements MraidEventListener {
    public static final Companion companion = new Companion((byte)0);
    private PresageOptinVideoCallback rewardCallback;

    /**
     * One callback serves two roles: the parent's general callback through setCallback, and the
     * reward target used by onMraidEvent.
     */
    public final void setOptinVideoCallback(PresageOptinVideoCallback callback) {
        this.setCallback(callback);
        this.rewardCallback = callback;
    }

    public final void setUserId(String userId) {
        // The user id is stored as the controller's session id.
        this.setSessionId(userId);
    }

    @Override
    public final void onMraidEvent(MraidEvent mraidEvent) {
        // The parent handles every event first; only MraidRewardEvent instances then trigger
        // onAdRewarded.
        super.onMraidEvent(mraidEvent);
        if (mraidEvent instanceof MraidRewardEvent) {
            PresageOptinVideoCallback cb = this.rewardCallback;
            // With no callback set, reward events are dropped.
            if (cb != null) {
                cb.onAdRewarded(((MraidRewardEvent)mraidEvent).getReward());
            }
        }

    }

    public OptinVideoController(Activity activity, AdConfig adConfig) {
        // "optin_video" is the ad type string handed to the parent controller.
        super(activity, adConfig, "optin_video");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
