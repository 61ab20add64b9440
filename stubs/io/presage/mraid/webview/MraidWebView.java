/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: an ad's web view. Without the MRAID script no ad draws its own close button, so the
 * SDK's button is shown.
 */
package io.presage.mraid.webview;

import android.content.Context;
import android.webkit.WebView;

import io.presage.mraid.MraidUrlHandler;

public final class MraidWebView extends WebView {

    public MraidWebView(Context context) {
        super(context);
    }

    public void setMraidUrlHandler(MraidUrlHandler handler) {
    }

    public void setClientAdapter(WebViewClientAdapter adapter) {
        setWebViewClient(adapter);
    }

    public boolean getShowSdkCloseButton() {
        return true;
    }
}
