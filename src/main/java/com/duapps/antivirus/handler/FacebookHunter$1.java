package com.duapps.antivirus.handler;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.apps.AppInfoReporter;
import com.alvarex.iplclient.a.IplLib;

final class FacebookHunter$1 implements Runnable {
    /**
     * Skipped while offline. Each run queries both the app link and install info sources.
     */
    public void run() {
        if (NetworkUtils.isNetworkAvailable(AntivirusApp.getInstance())) {
            AppInfoReporter.getInstance(AntivirusApp.getInstance()).incrementDeepLinkRetry();
            com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(AntivirusApp.getInstance(), com.facebook.FacebookSdk.getApplicationId(), new DeepLinkHandler());
            IplLib.fetchInstallInfo(new FacebookHunter$1$1(this));
        }
    }
}
