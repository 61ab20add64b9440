package io.presage.interstitial;

import android.webkit.WebView;

import io.presage.common.network.models.Ad;
import io.presage.mraid.webview.WebViewClientAdapter;

/**
 * Forwards page completion to its owning loader. The owner's pageLoaded flag also blocks a report
 * when a cached view has already counted the show.
 */
public final class AdWebViewLoader$ClientAdapter extends WebViewClientAdapter {
    @Override
    public final void onPageFinished(WebView view, String url) {
        // Reports the ad as shown only on the first finished page load
        if (!AdWebViewLoader.isPageLoaded(this.owner)) {
            AdWebViewLoader.markPageLoaded(this.owner);
            AdWebViewLoader.handleResponse(this.owner, this.ad);
        }

    }

    AdWebViewLoader$ClientAdapter(AdWebViewLoader owner, Ad ad) {
        this.owner = owner;
        this.ad = ad;
    }

    final AdWebViewLoader owner;
    final Ad ad;
}
