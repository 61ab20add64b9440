/*
 * Runs a batch of status reports each time a broadcast with the keep-alive alarm action arrives,
 * and ignores every other action. onReceive starts the shared StatsReporter first, then has each
 * feature module report its own state, and adds two JSON events built here: one for the SD card
 * scan switch and one for the app lock's switch, password and user source.
 */
package com.duapps.antivirus.security.antivirus.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldato.lazyswipe.DuSwipeManager;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.rensaza.RensaZaFlags;
import com.duapps.scene.SceneSdk;
import com.duapps.screensaver.ScreenSaverManager;
import com.lemon.sweetcandy.AppContextHolder;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.c.StayNotificationManager;
import com.evsavel.duprivacylock.set.CallBlockSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only this action is handled; an intent with a null action fails the equals check and
        // nothing runs.
        if ("com.evsavel.duprivacylock.ALARM_ALERT".equals(action)) {
            // Called first, ahead of every report in this method, including the two JSON events
            // built by the helpers below.
            StatsReporter.getInstance(context).start();
            Logger.logInfo("AlarmAliveReceiver", "AlarmAliveReceiver");
            ScreenSaverManager.getInstance(context.getApplicationContext()).reportOpenState();
            AppContextHolder.onAlarm(context);
            StayNotificationManager.getInstance(AntivirusApp.getInstance()).reportAlive();
            reportSdScanSwitch(context);
            DuSwipeManager.getInstance().clearNotification();
            reportAppLockState(context);
            SceneSdk.reportSceneOwner(AntivirusApp.getInstance());
            // The call-block switch event is sent only when the flags report themselves available;
            // suspended maps to "open" and anything else to "close".
            if (RensaZaFlags.isAvailable()) {
                CallBlockSettingActivity.reportEvent("switch_status", RensaZaFlags.isSuspended() ? "open" : "close");
            }
        }
    }

    private void reportSdScanSwitch(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The switch is read through the application instance, not the receiver's context; a
            // JSONException is caught here so the remaining reports in onReceive still run.
            jsonObject.put("is_open", AppPreferences.isAvOpenSdScan(AntivirusApp.getInstance()));
            StatsReporter.getInstance(context).reportJson("st_sd_scan_switch", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报应用锁的状态
     */
    private static void reportAppLockState(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            // All three values go into one app_lock_st event: switch_status is "closed" when the
            // close-show setting is on, password is w_pwd or wo_pwd, and user_source comes from
            // the screen saver manager.
            jsonObject.put("switch_status", SettingsStore.isCloseShow(context) ? "closed" : "open");
            jsonObject.put("password", LockManager.hasPassword() ? "w_pwd" : "wo_pwd");
            jsonObject.put("user_source", ScreenSaverManager.getInstance(context).getUserSource());
            StatsReporter.getInstance(context).reportJson("app_lock_st", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
