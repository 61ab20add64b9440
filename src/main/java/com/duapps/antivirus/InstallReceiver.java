/*
 * Handles install-referrer broadcasts. It first tags the attribution library with the stat token
 * as the customer user id, then passes every received intent unchanged to two other referrer
 * receivers. Only for the store's INSTALL_REFERRER action with a non-empty "referrer" extra does
 * it do more: it logs the value, stores it for the install-info report, sends it to stats, saves
 * it in the screen-saver prefs and asks the screen-saver manager to check the first install time.
 */
package com.duapps.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.daldato.DXStatService.stat.TokenManager;
import com.duapps.antivirus.apps.AppInfoReporter;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.screensaver.ScreenSaverManager;
import com.duapps.screensaver.ScreenSaverPrefs;
import com.alvarex.iplclient.receiver.InstallReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppsFlyerLib.getInstance().setCustomerUserId(TokenManager.getToken(context));

        new InstallReferrerReceiver().onReceive(context, intent);
        new com.google.android.gms.tagmanager.InstallReferrerReceiver().onReceive(context, intent);

        String action = intent.getAction();
        if (action != null && action.equals("com.android.vending.INSTALL_REFERRER")) {
            String referrer = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                Logger.logInfo("InstallReceiver", "install referrer " + referrer);
                AppInfoReporter.getInstance(context).setReferrer(referrer);
                StatsReporter.reportInstallReferrer(context, referrer);
                ScreenSaverPrefs.getInstance(context).setInstallReferrer(referrer);

                ScreenSaverManager.getInstance(context.getApplicationContext()).checkFirstInstallTime();
            }
        }
    }
}
