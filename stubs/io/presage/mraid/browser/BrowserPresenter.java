/*
 * Stand-in for the Presage (Ogury) ad SDK's missing MRAID engine, part of an ad service that is
 * not rebuilt: the in-ad browser of one shown ad. It keeps the ad's web views and destroys them
 * with the screen; no URL opens a browser here.
 */
package io.presage.mraid.browser;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import io.presage.common.network.models.Ad;
import io.presage.mraid.MraidHandler;
import io.presage.mraid.MraidUrlHandler;
import io.presage.mraid.webview.MraidWebView;

public final class BrowserPresenter implements MraidUrlHandler {

    private final Map<String, MraidWebView> webViews = new LinkedHashMap<>();

    public static BrowserPresenter create(Activity activity, Ad ad, MraidHandler handler, FrameLayout frame) {
        return new BrowserPresenter();
    }

    public MraidUrlHandler getUrlHandler() {
        return this;
    }

    public void addWebView(String id, MraidWebView webView) {
        webViews.put(id, webView);
    }

    public boolean hasOpenBrowser() {
        return false;
    }

    public void handleBackPress() {
    }

    public void destroy() {
        for (MraidWebView webView : webViews.values()) {
            webView.destroy();
        }
        webViews.clear();
    }
}
