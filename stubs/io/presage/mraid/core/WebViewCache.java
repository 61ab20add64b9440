/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the web views that the MRAID loader preloads, by ad id. The loader is a stand-in
 * that preloads nothing, so none is cached.
 */
package io.presage.mraid.core;

import io.presage.mraid.webview.MraidWebView;

public final class WebViewCache {

    public static final WebViewCache INSTANCE = new WebViewCache();

    private WebViewCache() {
    }

    public static MraidWebView getCachedWebView(String adId) {
        return null;
    }
}
