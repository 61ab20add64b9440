/*
 * Keeps WifiFrontPageActivity in step with connectivity. On each CONNECTIVITY_CHANGE broadcast it
 * checks again whether Wi-Fi is the active network, restarts a canceled device scan or cancels a
 * running one, updates the shown network name and refreshes the views.
 */
package com.duapps.tools.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Logger;

class WifiStateReceiver extends BroadcastReceiver {

  final WifiFrontPageActivity activity;
  WifiStateReceiver(WifiFrontPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Logger.logDebug("WifiFrontPageActivity", "Action: " + action);
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
      activity.wifiEnabled = WifiUtils.isWifiConnected(activity);
      if (activity.wifiEnabled) {
        // Only a scan that was already canceled is restarted, so a scan in progress keeps its
        // device list.
        if (activity.wifiScanner.isCancelled()) {
          Logger.logDebug("WifiFrontPageActivity", "device scan real stop , reStart scan task!");
          activity.devices.clear();
          activity.startScan();
        }
        activity.wifiName = WifiUtils.getWifiSsid(activity);
      } else {
        activity.wifiScanner.cancel();
        activity.wifiName = activity.getString(R.string.wifi_not_enable);
      }
      activity.refreshViews();
    } else {
      Logger.logError("WifiFrontPageActivity", "Not supported action: " + action);
    }
  }
}
