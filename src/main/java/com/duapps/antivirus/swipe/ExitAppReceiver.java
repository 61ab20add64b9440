/*
 * Receives the local exit-app broadcast that SwipeGuideManager registers, logs the package extra
 * and hands off to SwipeGuideManager.onAppExit.
 */
package com.duapps.antivirus.swipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.base.AppLog;

final class ExitAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("swipe_sdk", "当前退出app为：" + intent.getStringExtra("extra.pkg"));
        SwipeGuideManager.onAppExit();
    }
}
