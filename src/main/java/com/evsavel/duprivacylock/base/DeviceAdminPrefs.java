package com.evsavel.duprivacylock.base;

import android.content.Context;

/**
 * Whether the lock is a device administrator (set by its DeviceAdminReceiver).
 */
public class DeviceAdminPrefs {

    public static void setDeviceAdminEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("lock", Context.MODE_PRIVATE).edit().putBoolean("deviceAdmin", enabled).apply();
    }
}
