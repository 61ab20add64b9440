package io.presage.common.util;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings that an ad's web view needs: storage and autoplay for the ad's script, and a bare,
 * transparent view without scroll bars.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static void configureSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSupportZoom(false);
    }

    public static void configureView(WebView webView) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
