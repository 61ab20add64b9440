package com.d.emergency.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.d.emergency.EmergencyManager;

/** The emergency-update state kept across runs. */
public final class EmergencyPreference {
    private EmergencyPreference() {
    }

    private static SharedPreferences prefs() {
        Context c = EmergencyManager.getInstance().getContext();
        return c == null ? null : c.getSharedPreferences("emergency_update", Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(String k) {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean(k, false);
    }

    private static long getLong(String k) {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getLong(k, 0);
    }

    private static void put(String k, Object v) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        SharedPreferences.Editor e = p.edit();
        if (v instanceof Boolean) {
            e.putBoolean(k, (Boolean) v);
        } else if (v instanceof Long) {
            e.putLong(k, (Long) v);
        } else if (v instanceof Integer) {
            e.putInt(k, (Integer) v);
        } else {
            e.putString(k, (String) v);
        }
        e.apply();
    }

    public static boolean isEmergencyUpdate() {
        return getBoolean("emergency");
    }

    public static void setEmergencyUpdate(boolean v) {
        put("emergency", v);
    }

    public static long getReceiveTime() {
        return getLong("receive_time");
    }

    public static void setReceiveTime(long v) {
        put("receive_time", v);
    }

    public static void setDownloadTriggered(boolean v) {
        put("download_triggered", v);
    }

    public static String getDataPackage() {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString("data", null);
    }

    public static void setDataPackage(String v) {
        put("data", v);
        put("download_completed", false);
    }

    public static int getHidePageCount() {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getInt("hide_count", 0);
    }

    public static void setHidePageCount(int v) {
        put("hide_count", v);
    }

    public static void setDownloadFlag(boolean v) {
        put("download_flag", v);
    }

    public static long getNotificationTime() {
        return getLong("notify_time");
    }

    public static void setNotificationTime(long v) {
        put("notify_time", v);
    }

    public static int getNotificationCount() {
        SharedPreferences p = prefs();
        return p == null ? 0 : p.getInt("notify_count", 0);
    }

    public static void setNotificationCount(int v) {
        put("notify_count", v);
    }

    public static boolean isDownloadCompleted() {
        return getBoolean("download_completed");
    }

    public static void setDownloadCompleted(boolean v) {
        put("download_completed", v);
    }
}
