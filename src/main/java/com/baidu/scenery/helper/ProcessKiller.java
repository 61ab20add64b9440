/*
 * Asks ActivityManager to kill the background processes of one package name. Android requires the
 * KILL_BACKGROUND_PROCESSES permission for this call.
 */
package com.baidu.scenery.helper;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessKiller {

    public static void killProcess(Context context, String pkg) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        killProcess(activityManager, pkg);
    }

    private static void killProcess(ActivityManager activityManager, String pkg) {
        activityManager.killBackgroundProcesses(pkg);
    }

}
