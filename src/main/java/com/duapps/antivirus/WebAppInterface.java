package com.duapps.antivirus;

import android.webkit.JavascriptInterface;

import com.duapps.antivirus.update.AppVersionInfo;

public class WebAppInterface {

    final HelperActivity activity;

    public WebAppInterface(HelperActivity activity) {
        this.activity = activity;
    }

    /**
     * Page JavaScript calls this as Android.getVersion(): the app's version name.
     */
    @JavascriptInterface
    public String getVersion() {
        return AppVersionInfo.getInstance().getVersionName(activity, "");
    }
}
