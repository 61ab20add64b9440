package com.duapps.antivirus.base;

import android.content.Context;

/**
 * Keeps the time of the app's first start; 0 until it is saved.
 */
final class InstallTimeStore {
    private static final String PREFS = "install_time";
    private static final String KEY = "install_time";

    private InstallTimeStore() {
    }

    static long get(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY, 0);
    }

    static void save(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY, System.currentTimeMillis()).apply();
    }
}
