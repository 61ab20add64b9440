/*
 * Handles connectivity-change broadcasts for SpeedTestActivity by writing that activity's fields
 * directly. When Wi-Fi is present after the first broadcast, it clears old samples and flags,
 * turns the dial back and restarts the test. Without Wi-Fi it shows the no-Wi-Fi outline, marks
 * the download finished and stops sampling. Any other action is only logged as an error.
 */
package com.duapps.speedtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.WifiModuleStats;
import com.duapps.tools.wifi.WifiUtils;

class ConnectivityReceiver extends BroadcastReceiver {
    final SpeedTestActivity activity;

    ConnectivityReceiver(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.logDebug("SpeedTestActivity", "Action: " + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            activity.hasWifi = WifiUtils.isWifiConnected(activity);
            // loaded stays false until the end of the first handled broadcast, so that broadcast
            // neither reports the show event nor restarts the test; the no-Wi-Fi branch runs
            // either way.
            if (activity.loaded)
                WifiModuleStats.reportEventWithExtra("speed_test", "show", "have_wifi", activity.hasWifi);
            if (activity.hasWifi) {
                if (activity.loaded) {
                    activity.wifiUnreachable = false;
                    activity.noWifiOutline.setVisibility(View.GONE);
                    activity.speedSamples.clear();
                    activity.sweepStarted = false;
                    activity.downloadFinished = false;
                    Logger.logDebug("SpeedTestActivity", "have_wifi");
                    // The slide view is turned back to 135 degrees before the new test starts.
                    com.nineoldandroids.view.ViewHelper.setRotation(activity.slideView, 135.0F);
                    activity.startSpeedTest();
                }
            } else {
                activity.noWifiOutline.setVisibility(View.VISIBLE);
                activity.noWifiOutline.setBackgroundColor(activity.getResources().getColor(R.color.primary_color));
                Logger.logDebug("SpeedTestActivity", "have_no_wifi");
                // Marking the download finished and stopping sampling end the current run for as
                // long as Wi-Fi is missing.
                activity.downloadFinished = true;
                activity.speedTestRunner.stopSampling();
            }
            activity.loaded = true;
        } else {
            Logger.logError("SpeedTestActivity", "Not supported action: " + action);
        }
    }
}
