package com.baidu.resultcard;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored state of the result-card and grid ad requests: when the SDK started, when each sid was
 * last requested (its protect period starts then), the card flag of a sid, and when the network
 * last changed.
 */
public class AdPreferences {
    static final String PREFS = "baidu_resultcard_ad";
    /** Hours after a request before the same sid is asked again. */
    static final int PROTECT_HOURS = 2;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveInitTime(Context context, long time) {
        prefs(context).edit().putLong("init_time", time).apply();
    }

    public static void saveRequestTime(Context context, int sid, long time) {
        prefs(context).edit().putLong("request_time_" + sid, time).apply();
    }

    public static long getProtectStartTime(Context context, int sid) {
        return prefs(context).getLong("request_time_" + sid, 0);
    }

    public static int getProtectHours(Context context) {
        return PROTECT_HOURS;
    }

    public static void setCardFlag(Context context, int sid, int flag) {
        prefs(context).edit().putInt("card_flag_" + sid, flag).apply();
    }

    public static long getLastChangeTime(Context context) {
        return prefs(context).getLong("net_change_time", 0);
    }

    public static void setLastChangeTime(Context context, long time) {
        prefs(context).edit().putLong("net_change_time", time).apply();
    }
}
