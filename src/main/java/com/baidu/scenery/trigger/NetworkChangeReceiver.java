/*
 * Receives two broadcasts. On a connectivity change it raises a "wifi" event when Wi-Fi is the
 * active network and dispatches the "scenery_netsafe" scene with the SSID. It then notifies
 * GifPreDownloader on every connectivity change. On the package-scoped periodic-task restart
 * action, which PeriodTrigger.scheduleRestart arms through AlarmManager, it clears the stored
 * restart time and calls PeriodTrigger.start.
 */
package com.baidu.scenery.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.prefetch.GifPreDownloader;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final boolean DEBUG = SceneryLog.isEnabled();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Must match the action string built in PeriodTrigger.scheduleRestart, or the restart
        // alarm would go unhandled.
        String target = context.getPackageName() + "_action_scene_periodtask_restart";
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (isWifiConnected(context)) {
                SceneryHandler.getInstance().notifyEvent("wifi");
                String ssid = getWifiSsid(context);

                if (DEBUG) {
                    SceneryLog.debug("scenery", "wifi changed, current ssid = " + ssid);
                }

                // Skips the scene when the SSID cannot be read, since getWifiSsid returns "" in
                // that case.
                if (!TextUtils.isEmpty(ssid)) {
                    Bundle extras = new Bundle();
                    extras.putString("extra_shell_scene_netchange_ssid", ssid);
                    SceneryHandler.getInstance().dispatchScene("scenery_netsafe", extras);
                }
            }

            // Runs for every connectivity change, including switches to mobile data and
            // disconnects.
            GifPreDownloader.onNetworkChanged();
        } else if (TextUtils.equals(target, action)) {
            if (DEBUG) {
                SceneryLog.debug("scenery", "重启周期应用检测检测");
            }
            // Clearing the time first matters: start only registers the periodic receiver when the
            // stored restart time is not positive, and otherwise just re-arms the alarm.
            DispatchHelper.setRestartTime(context, 0L);
            PeriodTrigger.start(context);
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at all, so the result is false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = false;
        if (activeNetworkInfo == null) {
            return false;
        }
        // Any other active network counts as not wifi.
        if (ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType()) {
            connected = true;
        }
        return connected;
    }

    /**
     * 获取当前 Wifi 的 SSID（去掉引号），取不到时返回空串
     */
    public static String getWifiSsid(Context context) {
        // Starts as "" so a SecurityException thrown while getting the WifiManager or the
        // connection info returns an empty string.
        String ssid = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                ssid = null;
            } else {
                ssid = wifiInfo.getSSID();
            }

            if (TextUtils.isEmpty(ssid)) {
                return "";
            }

            // Android wraps a readable SSID in double quotes, so "\"Home\"" becomes Home.
            ssid = ssid.replace("\"", "");
        } catch (SecurityException e) {

        }

        return ssid;
    }
}
