/*
 * Adds a native-ad load callback to the shared custom-event callbacks.
 */
package com.torrobex.sdk;

public interface CECustomEventNativeListener extends CECustomEventListener {
    public void onAdLoaded(CEBaseNativeAd nativeAd);
}
