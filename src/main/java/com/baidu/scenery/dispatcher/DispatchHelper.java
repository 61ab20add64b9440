package com.baidu.scenery.dispatcher;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The scenery SDK's stored state (preferences file "scenery_dispatch"): when the put-off periodic
 * task restarts, and how often each scene has shown a recommended package.
 */
public class DispatchHelper {
    private static final String PREFS = "scenery_dispatch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Wall-clock time at which the periodic task restarts; 0 when it is not put off. */
    public static long getRestartTime(Context context) {
        return prefs(context).getLong("restart_time", 0L);
    }

    public static void setRestartTime(Context context, long time) {
        prefs(context).edit().putLong("restart_time", time).apply();
    }

    public static int getShowCount(Context context, String scene, String pkg) {
        return prefs(context).getInt("show_count_" + scene + "_" + pkg, 0);
    }

    public static void setShowCount(Context context, String scene, String pkg, int count) {
        prefs(context).edit().putInt("show_count_" + scene + "_" + pkg, count).apply();
    }
}
