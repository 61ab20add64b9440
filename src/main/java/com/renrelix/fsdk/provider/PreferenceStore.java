package com.renrelix.fsdk.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * The caller-ID SDK's own settings file, readable from all of the app's processes. Before the SDK
 * is set up nothing is stored and the defaults are returned.
 */
public final class PreferenceStore {
    static final String NAME = "renrelix_prefs";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        Context context = RenreLixSdk.getAppContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }

    public static boolean contains(String key) {
        SharedPreferences p = prefs();
        return p != null && p.contains(key);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getInt(key, def);
    }

    public static String getString(String key, String def) {
        SharedPreferences p = prefs();
        return p == null ? def : p.getString(key, def);
    }

    public static void putInt(String key, int value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putInt(key, value).apply();
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }
}
