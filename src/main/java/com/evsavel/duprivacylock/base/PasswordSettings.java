package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The main app's view of the lock's stored flags: most are kept by SettingsStore, the setup
 * version and time in the same "lock" preferences.
 */
public class PasswordSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("lock", Context.MODE_PRIVATE);
    }

    /** -1 until the first setup. */
    public static int getSetupVersion(Context context) {
        return prefs(context).getInt("setupVersion", -1);
    }

    public static void setSetupVersion(Context context, int version) {
        prefs(context).edit().putInt("setupVersion", version).apply();
    }

    public static void setSetupTime(Context context, long time) {
        prefs(context).edit().putLong("setupTime", time).apply();
    }

    /** A password was set while a screen waited for it. */
    public static boolean isSetupPending(Context context) {
        return SettingsStore.isChanged(context);
    }

    public static void setSetupPending(Context context, boolean pending) {
        SettingsStore.setChanged(context, pending);
    }

    public static boolean needBindAccount(Context context) {
        return SettingsStore.isAlreadyGetGoogleAccount(context);
    }

    public static void setNeedBindAccount(Context context, boolean need) {
        SettingsStore.setAlreadyGetGoogleAccount(context, need);
    }

    /** The one-time move of an old default (low, 2 s) to "high" is still due. */
    public static boolean hasLegacyPassword(Context context) {
        return SettingsStore.isCanChange(context);
    }

    public static Uri getAppsUri(Context context) {
        return SettingsStore.getAppsProviderUri(context);
    }

    public static void putInt(Context context, String key, int value) {
        SettingsStore.setHomePageCount(context, key, value);
    }

    public static void setLockListChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean("lockListChanged", changed).apply();
    }
}
