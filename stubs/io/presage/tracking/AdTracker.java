/*
 * Stand-in for the Presage (Ogury) ad SDK's missing tracking (Moat viewability), part of an ad
 * service that is not rebuilt: there is no tracking server here, so nothing is measured.
 */
package io.presage.tracking;

import android.app.Application;

import io.presage.mraid.webview.MraidWebView;

public final class AdTracker {

    public static void initialize(Application application) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void trackWebView(MraidWebView webView) {
    }
}
