package com.duapps.antivirus.compat;

import android.os.Build;
import android.provider.Settings;

import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.lock.LockSettings;

/**
 * What the device's Android version allows or needs.
 */
public final class DeviceCompat {

    private DeviceCompat() {
    }

    /** Property animation and view pivots (API 11). */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** AsyncTask.executeOnExecutor (API 11). */
    public static boolean supportsExecutor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsParallelTasks() {
        return supportsExecutor();
    }

    /** Rotation animations need API 11; older devices only get the translation. */
    public static boolean shouldSkipRotation() {
        return !hasHoneycomb();
    }

    /** Hardware layers clip paths only from API 18; older devices draw such views in software. */
    public static boolean requiresSoftwareLayer() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isSoftwareLayerRequired() {
        return requiresSoftwareLayer();
    }

    public static boolean shouldUseSoftwareLayer() {
        return requiresSoftwareLayer();
    }

    /** Notification.priority exists from API 16. */
    public static boolean needsMaxPriority() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /** Below API 16 only the high-priority flag is there. */
    public static boolean needsHighPriorityFlag() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

    /** From API 23 the app may draw over other apps only when the user allowed it. */
    public static boolean isRestricted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(AntivirusApp.getInstance());
    }

    /** The app's screens are locked when the app lock is on. */
    public static boolean isLockRequired() {
        return LockSettings.isLockEnabled();
    }
}
