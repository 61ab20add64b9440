package io.presage.interstitial;

import android.app.Activity;
import android.content.Context;

import io.presage.mraid.MraidBridge;
import io.presage.mraid.MraidCommandHandler;
import io.presage.mraid.MraidUrlHandler;
import io.presage.mraid.browser.BrowserPresenter;
import io.presage.mraid.core.WebViewCache;

public final class AdWebViewLoader$Companion {

    /**
     * Builds a loader for an activity. The publisher's URL handler is listed before the MRAID
     * command handler, and one bridge is shared by that handler and the loader.
     */
    public static AdWebViewLoader create(Activity activity, BrowserPresenter pubPresenter) {
        MraidBridge mraidBridge = new MraidBridge();
        WebViewCache webViewCache = WebViewCache.INSTANCE;
        MraidUrlHandler[] urlHandlers = new MraidUrlHandler[]{pubPresenter.getUrlHandler(), (MraidUrlHandler)(new MraidCommandHandler(activity, mraidBridge))};
        Context context = (Context)activity;
        return new AdWebViewLoader(context, webViewCache, urlHandlers, mraidBridge, (byte)0);
    }

    private AdWebViewLoader$Companion() {
    }

    /**
     * The byte argument is ignored.
     */
    public AdWebViewLoader$Companion(byte marker) {
        this();
    }
}
