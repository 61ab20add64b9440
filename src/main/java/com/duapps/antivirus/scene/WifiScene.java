/*
 * Posts a notification inviting a Wi-Fi check when the device joins a network it has not prompted
 * for and that was not configured. onStart snapshots the configured networks. canTrigger rejects a
 * null Wi-Fi info, a network id already prompted for, or an id in the snapshot; otherwise it
 * refreshes the snapshot and passes. onTriggered records the network id in SceneStorage, so later
 * checks for that id fail, then shows the notification.
 */
package com.duapps.antivirus.scene;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.tools.wifi.WiFiCheckActivity;
import com.evsavel.duprivacylock.applist.StatsReporter;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Check if current wifi is new wifi
 */
public class WifiScene extends BaseScene {

    /**
     * Snapshot taken in onStart or by the last passing canTrigger; it stays null if it was never
     * loaded or the call failed.
     */
    private List<WifiConfiguration> configuredNetworks;

    public WifiScene(Context context, String tag, int sceneType, int priority) {
        super(context, tag, sceneType, priority);
    }

    @Override
    void onStart() {
        super.onStart();
        try {
            WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            // Taken at start so that networks already saved at that point count as known.
            configuredNetworks = wm.getConfiguredNetworks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTriggered(Bundle arg) {
        Context context = getContext();
        StatsReporter.getInstance(context).setIntValue(5);

        WifiInfo wifiInfo = NetworkUtils.getWifiInfo(context);
        // Recorded before the notification so that a later connectivity change on this network is
        // stopped in canTrigger.
        recordNetwork(getContext(), wifiInfo);
        String ssid = NetworkUtils.normalizeSsid(wifiInfo.getSSID());
        // notification
        Notification notification = SceneNotifications.buildNotification(
                new NotificationBuilder(getContext())
                        .setTemplate(new TitleNotification())
                        .setIconRes(R.drawable.ic_scene_wifi)
                        .setTitle(context.getString(R.string.scene_network_switch_message, ssid))
                        .setButtonText(context.getString(R.string.scan_right_now))
                        .setContentIntent(buildPendingIntent(context)));
        showNotification(notification);

    }

    @Override
    public void onDismiss() {
        showAlert();
    }

    @Override
    void loadConfig(JSONObject json) {

    }

    private static void recordNetwork(Context context, WifiInfo wifiInfo) {
        SceneStorage.addWifiSceneShown(context, wifiInfo.getNetworkId());
    }

    private PendingIntent buildPendingIntent(Context context) {
        Intent intent = new Intent(context, WiFiCheckActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The scene type is the request code, and the one-shot intent can be used once.
        return PendingIntent.getActivity(context, getSceneType(), intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    @Override
    public boolean canTrigger(Bundle arg) {
        super.canTrigger(arg);
        WifiInfo wifiInfo = NetworkUtils.getWifiInfo(getContext());
        if (wifiInfo == null) {
            return false;
        }
        // A network id prompted for before is skipped even if it is no longer configured.
        if (SceneStorage.isWifiSceneShown(getContext(), wifiInfo.getNetworkId())) {
            Logger.logDebug("DuAntivirusScene", "wifi "
                    + NetworkUtils.normalizeSsid(wifiInfo.getSSID()) + " has been shown scene");
            return false;
        }
        // With no snapshot, every network not yet prompted for counts as new.
        if (configuredNetworks != null) {
            Iterator<WifiConfiguration> iterator = configuredNetworks.iterator();
            while (iterator.hasNext()) {
                WifiConfiguration next = iterator.next();
                if (next.networkId == wifiInfo.getNetworkId()) {
                    Logger.logDebug("DuAntivirusScene", next.SSID + " is not a new wifi");
                    return false;
                }
            }
        }
        // update configured networks
        try {
            WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
            // Refreshed only on the passing path, so a network that is saved after joining is seen
            // as known on the next check.
            configuredNetworks = wm.getConfiguredNetworks();
        } catch (Exception e) {
        }
        return true;
    }
}
