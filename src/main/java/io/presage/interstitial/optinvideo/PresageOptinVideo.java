/*
 * Public facade whose every call forwards to one OptinVideoController built from the given
 * activity and config.
 */
package io.presage.interstitial.optinvideo;

import android.app.Activity;

import io.presage.common.AdConfig;

public final class PresageOptinVideo {
    private final OptinVideoController delegate;

    public final boolean isLoaded() {
        return this.delegate.isLoaded();
    }

    public final void setOptinVideoCallback(PresageOptinVideoCallback callback) {
        this.delegate.setOptinVideoCallback(callback);
    }

    public final void load() {
        // load maps to the controller's loadWhenReady.
        this.delegate.loadWhenReady();
    }

    public final void show() {
        this.delegate.show();
    }

    public final void setUserId(String userId) {
        // The controller stores this value as its session id.
        this.delegate.setUserId(userId);
    }

    public PresageOptinVideo(Activity activity, AdConfig adConfig) {
        this.delegate = new OptinVideoController(activity, adConfig);
    }
}
