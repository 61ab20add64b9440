/*
 * Routes three internal broadcasts to scene state: a deleted notification clears the saved show
 * type, a restart action restarts the processor, and the CPU-check action schedules a CPU check,
 * while any other action is only logged.
 */
package com.duapps.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.utils.DebugLog;

class SceneActionReceiver extends BroadcastReceiver {
    final SceneProcessor processor;

    SceneActionReceiver(SceneProcessor receiver) {
        this.processor = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.info("DuScene", "SceneManager innerAction: " + action);
        if ("duscene.action_noti_delete".equals(action)) {
            ScenePrefs.setCurShowType(context, null);
        } else if (SceneProcessor.restartAction.equals(action)) {
            long now = System.currentTimeMillis();
            long restartTime = ScenePrefs.getSceneRestartTime(context);
            // A saved time of 0 never restarts, and neither does a broadcast that arrives before
            // the saved time.
            if (restartTime != 0 && now >= restartTime) {
                this.processor.onRestart();
            }
        } else if (SceneProcessor.cpuTaskAction.equals(action)) {
            this.processor.scheduleCpuCheck();
        }
    }
}
