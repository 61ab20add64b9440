/*
 * Schedules repeated attempts to learn where the install came from: each attempt fetches deferred
 * Facebook app link data, handled by DeepLinkHandler, and the install referrer from IplLib.
 * startPrey counts each start in AppPreferences and queues one attempt now plus five delayed ones
 * on a shared Handler. Hunting does not start once the app is marked as from Facebook or the count
 * has reached three, and DeepLinkHandler cancels queued attempts on success or on giving up.
 */
package com.duapps.antivirus.handler;

import android.os.Handler;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.apps.AppInfoReporter;
import com.alvarex.iplclient.a.Callback;
import com.alvarex.iplclient.a.IplLib;
import com.alvarex.iplclient.c.InstallInfo;

/**
 * Facebook 捕猎者，伺机而动
 */
public class FacebookHunter {
    /**
     * Bound to the Looper of the thread that first loads this class; every attempt runs on that
     * thread.
     */
    static final Handler handler = new Handler();
    /**
     * One shared Runnable, so a single removeCallbacks(preyTask) cancels every queued attempt.
     */
    static final Runnable preyTask = new PreyTask();

    /**
     * 判定是否能捕获Facebook信息
     */
    private static boolean canHunt() {
        /**
         * 通过deepLink已获取Facebook信息，则不需要捕获
         */
        return !AppPreferences.isFromFacebook();
    }

    /**
     * 判定捕获信息是否放弃
     */
    static boolean isGaveUp() {
        boolean res = false;
        // Each call at three or more also tells AppInfoReporter to give up, so every caller
        // triggers that side effect.
        if (AppPreferences.getFacebookAppLinkCheckTimes() >= 3) {
            AppInfoReporter.getInstance(AntivirusApp.getInstance()).giveUpDeepLink();
            res = true;
        }
        return res;
    }

    public static void startPrey() {
        if (canHunt() && !isGaveUp()) {
            Logger.logInfo("Facebook", "FacebookHunter begin prey");
            // The count rises before scheduling: if it was 2 it becomes 3 and this round still
            // runs, but its first failed fetch then finds isGaveUp true and cancels the rest.
            AppPreferences.setFacebookAppLinkCheckTimes(AppPreferences.getFacebookAppLinkCheckTimes() + 1);
            handler.post(preyTask);
            // Attempts run now and after 2 minutes, 10 minutes, 1 hour, 3 hours and 10 hours.
            handler.postDelayed(preyTask, 2 * 60 * 1000);
            handler.postDelayed(preyTask, 10 * 60 * 1000);
            handler.postDelayed(preyTask, 60 * 60 * 1000);
            handler.postDelayed(preyTask, 3 * 60 * 60 * 1000);
            handler.postDelayed(preyTask, 10 * 60 * 60 * 1000);
        } else {
            Logger.logInfo("Facebook", "FacebookHunter go die");
        }
    }

    private static final class PreyTask implements Runnable {
        public void run() {
            // Without a network the attempt is skipped and not rescheduled.
            if (NetworkUtils.isNetworkAvailable(AntivirusApp.getInstance())) {
                AppInfoReporter.getInstance(AntivirusApp.getInstance()).incrementDeepLinkRetry();
                com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(AntivirusApp.getInstance(), com.facebook.FacebookSdk.getApplicationId(), new DeepLinkHandler());
                IplLib.fetchInstallInfo(new InstallInfoCallback(this));
            }
        }
    }

    private static class InstallInfoCallback implements Callback<InstallInfo> {
        final PreyTask outer;

        InstallInfoCallback(PreyTask outer){
            this.outer = outer;
        }

        @Override
        public void onResult(InstallInfo installInfo) {
            String referrer = installInfo.getInstallReferrer();
            // A null or empty referrer leaves the stored deep link unchanged.
            if (!TextUtils.isEmpty(referrer)) {
                AppInfoReporter.getInstance(AntivirusApp.getInstance()).setDeepLink(referrer);
            }
        }
    }
}
