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

    /** Whether calls from numbers tagged as spam are blocked (off until the user turns it on). */
    public static boolean isBlockingEnabled() {
        Context context = AppState.getInstance().getContext();
        return context != null && context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("blocking_enabled", false);
    }
}
