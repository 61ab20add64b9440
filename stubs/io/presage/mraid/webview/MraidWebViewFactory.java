/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: makes an ad's web view and loads the ad's HTML into it.
 */
package io.presage.mraid.webview;

import android.content.Context;

import io.presage.common.network.models.Ad;

public final class MraidWebViewFactory {

    private MraidWebViewFactory() {
    }

    public static MraidWebView create(Context context, Ad ad) {
        return new MraidWebView(context);
    }

    public static void loadAd(MraidWebView webView, Ad ad) {
        webView.loadDataWithBaseURL(null, ad.getContent(), "text/html", "UTF-8", null);
    }
}
