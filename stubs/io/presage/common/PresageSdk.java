/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * SDK's state. Its init (with the publisher's key) is not in this build, so the SDK is never
 * initialised nor initialising.
 */
package io.presage.common;

import io.presage.common.profig.schedule.CompletionListener;

public final class PresageSdk {

    public static final PresageSdk INSTANCE = new PresageSdk();

    private PresageSdk() {
    }

    public boolean sdkIsInitialized() {
        return false;
    }

    public boolean sdkInitIsInProgress() {
        return false;
    }

    /** Called back when a running init ends; none runs here. */
    public void setSdkCallback(CompletionListener callback) {
    }
}
