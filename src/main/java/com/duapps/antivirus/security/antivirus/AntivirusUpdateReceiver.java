/*
 * Runs a virus library update on each broadcast it receives, but only when auto-update is on and
 * at least six hours have passed since the last recorded update time.
 */
package com.duapps.antivirus.security.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.security.antivirus.scanresult.SerialTaskRunner;

/**
 * 自动更新监听器
 */

public class AntivirusUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug(AntivirusUpdateReceiver.class.getSimpleName(), "onReceive AntivirusUpdateReceiver");
        // 1000 * 60 * 60 * 6L is 21,600,000 ms. With the last update at 10:00, a broadcast at
        // 14:00 returns early and one at 16:05 starts an update.
        if (!AppPreferences.isAvAutoUpdateLib(context)
                || System.currentTimeMillis() - AppPreferences.getAvLibUpdateTime() < 1000 * 60 * 60 * 6L) {
            return;
        }
        VirusLibUpdateTask libUpdateTask = new VirusLibUpdateTask();
        // The time is recorded when the task is queued, not when it completes.
        AppPreferences.setAvLibUpdateTime(System.currentTimeMillis());
        SerialTaskRunner.getInstance().execute(libUpdateTask);
    }
}
