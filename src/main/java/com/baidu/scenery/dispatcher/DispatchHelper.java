package com.baidu.scenery.dispatcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.scenery.SceneryConfig;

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

    /** GIF ads show when the host's switch is on and the cloud has not turned them off. */
    public static boolean isGifEnabled(Context context, boolean gifSwitch) {
        return gifSwitch && prefs(context).getBoolean("gif_enabled", true);
    }

    /** When a popup's recommendation of the package was last clicked. */
    public static void saveClickTime(Context context, String pkg, long time) {
        prefs(context).edit().putLong("click_time_" + pkg, time).apply();
    }

    /** The popup (entry) whose recommendation of the package was last clicked. */
    public static void saveClickEntry(Context context, String pkg, String entry) {
        prefs(context).edit().putString("click_entry_" + pkg, entry).apply();
    }

    /** Whether the popup of the scene may show an ad rather than its built-in text. */
    public static boolean isAdShowEnabled(Context context, String scene) {
        return SceneryConfig.isEnabled(context, scene);
    }

    public static boolean shouldShowAd(Context context, String scene) {
        return isAdShowEnabled(context, scene);
    }
}
