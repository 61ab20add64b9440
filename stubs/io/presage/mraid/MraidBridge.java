/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the bridge to the ad's MRAID script. There is no MRAID script here: nothing is told
 * to the page.
 */
package io.presage.mraid;

import io.presage.mraid.webview.MraidWebView;

public final class MraidBridge {

    public void attach(MraidWebView webView) {
    }

    public void resume() {
    }

    public void notifyShown() {
    }
}
