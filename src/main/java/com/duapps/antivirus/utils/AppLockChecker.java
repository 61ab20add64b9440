package com.duapps.antivirus.utils;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;

/**
 * Whether the app lock can run: it needs API 15 or later (AntivirusApp.isOldSdk).
 */
public final class AppLockChecker {

    private AppLockChecker() {
    }

    public static boolean isSupported() {
        return !AntivirusApp.isOldSdk;
    }

    public static boolean isAvailable() {
        return isSupported();
    }

    public static boolean isAppLockAvailable(Context context) {
        return isAvailable();
    }
}
