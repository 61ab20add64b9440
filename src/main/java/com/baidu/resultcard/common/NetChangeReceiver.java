/*
 * Acts on a network-change broadcast only if more than five seconds have passed since the last one
 * it acted on, using a timestamp kept in AdPreferences. If Wi-Fi is then connected, it asks
 * ResultCardContext to refresh.
 */
package com.baidu.resultcard.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.resultcard.AdPreferences;
import com.baidu.resultcard.ResultCardContext;
import com.baidu.scenery.helper.SceneryLog;

public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long last = AdPreferences.getLastChangeTime(context);

        if (System.currentTimeMillis() - last > 5 * 1000) {
            // The timestamp is saved before the Wi-Fi check. So a broadcast without Wi-Fi still
            // starts a new five-second quiet window.
            AdPreferences.setLastChangeTime(context, System.currentTimeMillis());

            if (AppContextHolder.isWifiConnected(context)) {
                if (SceneryLog.isEnabled()) {
                    SceneryLog.debug("SDKCard", "wifi已连接 ");
                }
                ResultCardContext.refresh();
            }
        }

    }
}
