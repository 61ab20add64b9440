package com.rensaza.service.util;

import android.content.Context;

import com.rensaza.service.AppState;

/**
 * Counts the caller-ID screens' events by key and value.
 */
public final class StatUtil {
    private StatUtil() {
    }

    public static void recordEvent(String key) {
        recordEvent(key, "1");
    }

    public static void recordEvent(String key, String value) {
        Context context = AppState.getInstance().getContext();
        if (context == null) {
            return;
        }
        String name = key + "_" + value;
        android.content.SharedPreferences prefs = context.getSharedPreferences("whosdk_stats", Context.MODE_PRIVATE);
        prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).apply();
    }
}
