package com.baidu.scenery.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Show, click and close events of the scenery popups. No stats server is known, so each event is
 * logged and counted per key in the preferences file "scenery_stats".
 */
public class StatsReporter {

    public static void reportShow(Context context, String pkg, String source, String entry) {
        record(context, "show_" + source, pkg + "#" + entry);
    }

    public static void reportClick(Context context, String pkg, String source, String entry) {
        record(context, "click_" + source, pkg + "#" + entry);
    }

    public static void reportEvent(Context context, String key, String value, Integer count) {
        record(context, key, value + "#" + count);
    }

    public static void reportSceneShow(String pkg, String key, String scene, Context context) {
        record(context, key, scene + "#" + pkg);
    }

    public static void reportSceneClick(String pkg, String key, String scene, Context context) {
        record(context, key + "_click", scene + "#" + pkg);
    }

    /** The number of events reported under the key. */
    public static int getCount(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    static void record(Context context, String key, String value) {
        DebugLog.log("SceneryStats", key + "=" + value);
        if (context != null) {
            SharedPreferences p = prefs(context);
            p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("scenery_stats", Context.MODE_PRIVATE);
    }
}
