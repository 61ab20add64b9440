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

    private static boolean get(String key, boolean def) {
        return prefs() == null ? def : prefs().getBoolean(key, def);
    }

    /** Whether the window shows for calls of contacts (off by default). */
    public static boolean showForContacts() {
        return get("show_contacts", false);
    }

    /** Whether the window shows for calls of numbers that are no contact. */
    public static boolean showForStrangers() {
        return get("show_strangers", true);
    }

    /** The new window layout (arrow and drag hint) shows until the user first drags the window. */
    public static boolean isNewLayout() {
        return !get("layout_changed", false);
    }

    public static void markLayoutChanged() {
        put("layout_changed", true);
    }

    public static void saveWindowY(int y) {
        put("window_y", y);
    }

    public static int getWindowY() {
        return prefs() == null ? 0 : prefs().getInt("window_y", 0);
    }

    static String getString(String key) {
        return prefs() == null ? null : prefs().getString(key, null);
    }

    static boolean getBoolean(String key, boolean def) {
        return get(key, def);
    }
}
