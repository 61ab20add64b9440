package com.daldato.lazyswipe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Usage events of the swipe module. No stats server is known, so each event is logged and counted
 * per key in the preferences file "swipe_stats".
 */
public class StatsReporter {
    private static final String TAG = "SwipeStats";

    public static void report(Context context, String key, String value) {
        record(context, key, value);
    }

    public static void report(Context context, String key, JSONObject value) {
        record(context, key, String.valueOf(value));
    }

    public static void reportEvent(Context context, String key, String value) {
        record(context, key, value);
    }

    public static void reportEvent(Context context, String key, JSONObject value) {
        record(context, key, String.valueOf(value));
    }

    public static void reportEventJson(Context context, String key, JSONObject value) {
        record(context, key, String.valueOf(value));
    }

    public static void reportJsonEvent(Context context, String key, JSONObject value) {
        record(context, key, String.valueOf(value));
    }

    public static void reportValue(Context context, String key, String value) {
        record(context, key, value);
    }

    /** The number of events reported under the key. */
    public static int getCount(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void record(Context context, String key, String value) {
        Logger.d(TAG, key + "=" + value);
        if (context != null) {
            SharedPreferences p = prefs(context);
            p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("swipe_stats", Context.MODE_PRIVATE);
    }
}
