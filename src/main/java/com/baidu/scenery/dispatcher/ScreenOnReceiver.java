/*
 * Records screen on and off in SceneryPrefs, sending a disk-usage event on each screen-on, and
 * handles a package-specific restart action. That action reads send and trigger counts plus a
 * stored restart time from SceneryPrefs. Only when the limits allow it and the time has passed
 * does it clear the time and submit an AppExitCheckTask to SceneryTaskManager.
 */
package com.baidu.scenery.dispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.scenery.SceneryStatsClient;
import com.baidu.scenery.utils.SceneryLogger;

public class ScreenOnReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        handleIntent(context, intent);
    }

    public static void handleIntent(Context context, Intent intent) {
        String action = (intent != null ? intent.getAction() : null);
        if (SceneryStatsClient.isDebug()) {
            SceneryLogger.debug("scenery", "Screen Action = " + action);
        }
        // The restart action is the package name plus a suffix, e.g. "a.b" gives
        // "a.b_action_scenerysdk_task_restart"; a null intent gives a null action, which matches
        // no branch.
        if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
            //亮屏
            SceneryPrefs.setScreenOn(context, true);
            //每次唤醒屏幕都输出
            ScreenOnReceiver.reportDiskUsage();
        } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
            //熄屏
            SceneryPrefs.setScreenOn(context, false);
        } else if (TextUtils.equals(action, context.getPackageName() + "_action_scenerysdk_task_restart")) {
            //检查条件，满足时重新启动检测
            int sendTime = SceneryPrefs.getSendTimes(context);//已发送次数
            int times = SceneryPrefs.getMaxSendTimes(context);//允许上报的总次数
            int openTimes = SceneryPrefs.getTriggerTimes(context, "scenery_switch_app");//已打开应用的次数
            int expectTriggerTimes = SceneryPrefs.getExpectTriggerTimes(context, "scenery_switch_app");//预期应该打开应用的次数
            if (sendTime >= times || openTimes >= expectTriggerTimes) {
                return;
            }

            long timeInterval = SceneryPrefs.getRestartTime(context);//应该重新打开应用的时间
            long current = System.currentTimeMillis();
            // A stored 0 means no restart is pending; e.g. a stored 5000 with now at 4000 returns,
            // while now at 6000 goes on.
            if (timeInterval == 0 || current < timeInterval) {
                return;
            }

            if (SceneryStatsClient.isDebug()) {
                SceneryLogger.debug("scenery", "\u91cd\u542f\u5e94\u7528\u9000\u51fa\u68c0\u6d4b");
            }

            // Cleared first, so later restart broadcasts stop at the check above until a new time
            // is stored.
            SceneryPrefs.setRestartTime(context, 0);
            SceneryTaskManager.getInstance(context).submit(AppExitCheckTask.create());
        }
    }

    /*发送日志*/
    private static void reportDiskUsage() {
        Bundle bd = new Bundle();
        SceneryReporter.getInstance().report("scenery_disk_usage", bd);
    }


}
