package com.lemon.sweetcandy.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Usage events of the lock screen. No stats server is known, so each event is logged and counted
 * per key in the preferences file "candy_stats".
 */
public class EventTracker {

    public static void report(Context context, String key, String value) {
        record(context, key, value);
    }

    public static void track(Context context, String key, String value) {
        record(context, key, value);
    }

    public static void reportKeyValue(Context context, String key, String value) {
        record(context, key, value);
    }

    public static void reportEvent(Context context, String key, JSONObject value) {
        record(context, key, String.valueOf(value));
    }

    /** An event about an app package, such as a notification shown or opened. */
    public static void reportPackage(Context context, String key, String packageName) {
        record(context, key, packageName);
    }

    public static void reportAdShow(Context context, int sid, String sourceType) {
        record(context, "ls_ad_show", sid + "#" + sourceType);
    }

    public static void reportAdClick(Context context, String key, int sid, String sourceType) {
        record(context, key, sid + "#" + sourceType);
    }

    /** The number of events reported under the key. */
    public static int getCount(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    private static void record(Context context, String key, String value) {
        DebugLog.log("EventTracker", key + "=" + value);
        if (context != null) {
            SharedPreferences p = prefs(context);
            p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("candy_stats", Context.MODE_PRIVATE);
    }
}
