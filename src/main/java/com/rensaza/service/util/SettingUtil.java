package com.rensaza.service.util;

import android.content.Context;

import com.rensaza.service.AppState;

/**
 * Settings of the caller-ID SDK.
 */
public final class SettingUtil {
    static final String PREFS = "whosdk_settings";

    private SettingUtil() {
    }

    private static android.content.SharedPreferences prefs() {
        Context context = AppState.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Settings that another app (the standalone caller-ID app) hands over. */
    public static void put(String key, String value) {
        if (prefs() != null) {
            prefs().edit().putString(key, value).apply();
        }
    }

    public static void put(String key, int value) {
        if (prefs() != null) {
            prefs().edit().putInt(key, value).apply();
        }
    }

    public static void put(String key, long value) {
        if (prefs() != null) {
            prefs().edit().putLong(key, value).apply();
        }
    }

    public static void put(String key, boolean value) {
        if (prefs() != null) {
            prefs().edit().putBoolean(key, value).apply();
        }
    }

    /** Whether calls from numbers tagged as spam are blocked (off until the user turns it on). */
    public static boolean isBlockingEnabled() {
        return prefs() != null && prefs().getBoolean("blocking_enabled", false);
    }
}
