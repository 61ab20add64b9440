/*
 * Receives the result of a deferred Facebook app link fetch started by FacebookHunter's task. A
 * missing or empty target URI counts as a failure, and once the check count reaches three the
 * remaining scheduled retries are cancelled. A non-empty URI is recorded as the deep link, the app
 * is marked as coming from Facebook, which stops later hunts, and pending retries are cancelled.
 */
package com.duapps.antivirus.handler;

import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.apps.AppInfoReporter;
import com.duapps.screensaver.ScreenSaverManager;

/**
 * 处理Facebook deepLink的数据
 */
class DeepLinkHandler implements com.facebook.applinks.AppLinkData.CompletionHandler {

    @Override
    public void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
        if (null == appLinkData || null == appLinkData.getTargetUri() || TextUtils.isEmpty(appLinkData.getTargetUri().toString())) {
            //获取deepLink数据失败
            if (FacebookHunter.isGaveUp()) {
                Logger.logInfo("Facebook", "FacebookHunter give up!");
                // removeCallbacks drops every pending post of preyTask, so none of the delayed
                // retries run.
                FacebookHunter.handler.removeCallbacks(FacebookHunter.preyTask);
            } else {
                Logger.logInfo("Facebook", "FacebookHunter failed " + AppPreferences.getFacebookAppLinkCheckTimes() + " times");
            }
        } else {
            Logger.logInfo("Facebook", "FacebookHunter catch the data!");
            String deepLink = appLinkData.getTargetUri().toString();
            AppInfoReporter.getInstance(AntivirusApp.getInstance()).setDeepLink(deepLink);

            AppPreferences.setFromFacebook(true);
            ScreenSaverManager.getInstance(AntivirusApp.getInstance()).checkFirstInstallTime();
            FacebookHunter.handler.removeCallbacks(FacebookHunter.preyTask);
        }
    }
}
