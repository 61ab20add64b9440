package com.duapps.antivirus;

import android.webkit.JavascriptInterface;

public class WebAppInterface {

    final HelperActivity activity;

    public WebAppInterface(HelperActivity activity) {
        this.activity = activity;
    }

    /**
     * Page JavaScript calls this as Android.getVersion(). It always returns the same fixed string.
     */
    @JavascriptInterface
    public String getVersion() {
        return "com.duapps.antivirus.action.PKG_CHANGE";
    }
}
