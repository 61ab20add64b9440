/*
 * Tracks screen on and off in DispatchHelper and dispatches a disk-usage scene each time the
 * screen turns on. On a package-scoped task-restart action, it reattaches AppExitDispatcher as the
 * AppMonitor listener. That happens only when local uninstalls outnumber installs,
 * "scenery_switch_app" has run fewer times than requested, and a stored restart time has passed.
 */
package com.baidu.scenery.trigger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.AppExitDispatcher;
import com.baidu.scenery.dispatcher.AppMonitor;
import com.baidu.scenery.dispatcher.DispatchHelper;
import com.baidu.scenery.dispatcher.SceneryHandler;
import com.baidu.scenery.helper.SceneryLog;

public class ScreenOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleScreenEvent(context, intent);
    }

    public static void handleScreenEvent(Context context, Intent intent) {
        // A null intent leaves action null, which matches none of the branches, so only the debug
        // log runs.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }


        if (SceneryConfig.isDebug()) {
            SceneryLog.debug("scenery", "Screen Action = " + action);
        }

        if (TextUtils.equals(Intent.ACTION_SCREEN_ON, action)) {
            DispatchHelper.setScreenOn(context, true);
            reportDiskUsage();
        } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, action)) {
            DispatchHelper.setScreenOn(context, false);
        } else if (TextUtils.equals(context.getPackageName() + "_action_scenerysdk_task_restart", action)) {
            int localInstallCount = DispatchHelper.getLocalInstallCount(context);
            int localUninstallCount = DispatchHelper.getLocalUninstallCount(context);
            int switchAppTimes = DispatchHelper.getSceneTimes(context, "scenery_switch_app");
            int requestTimes = DispatchHelper.getSceneRequestTimes(context, "scenery_switch_app");

            // Example: 2 installs, 3 uninstalls, 1 run and 4 requests pass. With equal install and
            // uninstall counts, nothing is restarted.
            if (localInstallCount < localUninstallCount && switchAppTimes < requestTimes) {
                long restartTime = DispatchHelper.getRestartTime(context);
                long now = System.currentTimeMillis();
                // A restart time of 0 means none is pending, so the listener is attached only
                // after a real scheduled time has arrived.
                if (restartTime != 0 && now >= restartTime) {
                    if (SceneryConfig.isDebug()) {
                        SceneryLog.debug("scenery", "重启应用退出检测");
                    }
                    // Clearing the time before attaching keeps a repeated restart broadcast from
                    // attaching the listener again.
                    DispatchHelper.setRestartTime(context, 0L);
                    AppMonitor.getInstance(context).setListener(AppExitDispatcher.getInstance());
                }
            }

        }
    }

    /**
     * Sends an empty Bundle, so the "scenery_disk_usage" scene gets no parameters from the screen
     * event.
     */
    private static void reportDiskUsage() {
        Bundle args = new Bundle();
        SceneryHandler.getInstance().dispatchScene("scenery_disk_usage", args);
    }
}
