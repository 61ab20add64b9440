package com.duapps.antivirus.trash;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.duapps.antivirus.base.AntivirusApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The junk cleaner's stored times and sizes (SharedPreferences "trash_prefs"): last scan, last
 * clean, the last background-scan size, the total cleaned and the packages cleaned last.
 */
public class TrashPrefs {

    private static SharedPreferences prefs(Context context) {
        return (context == null ? AntivirusApp.getInstance() : context)
                .getSharedPreferences("trash_prefs", Context.MODE_PRIVATE);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLastScanTime(Context context) {
        return prefs(context).getLong("last_scan_time", 0);
    }

    public static void setLastScanTime(Context context, long time) {
        putLong(context, "last_scan_time", time);
    }

    public static void resetScanTime(Context context) {
        setLastScanTime(context, 0);
    }

    public static long getLastCleanTime(Context context) {
        return prefs(context).getLong("last_clean_time", 0);
    }

    public static void setLastCleanTime(Context context, long time) {
        putLong(context, "last_clean_time", time);
    }

    public static void setLastCleanTime(long time) {
        setLastCleanTime(null, time);
    }

    /** When running apps were last cleaned; their packages are skipped for five minutes after. */
    public static long getLastTime(Context context) {
        return getLastCleanTime(context);
    }

    public static void saveCleanedPackages(Context context, List<String> packages) {
        prefs(context).edit().putString("cleaned_packages", TextUtils.join(",", packages)).apply();
    }

    public static List<String> getSkipList(Context context) {
        String value = prefs(context).getString("cleaned_packages", "");
        return value.length() == 0 ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(value.split(",")));
    }

    /** The junk size found by the last background scan. */
    public static void saveScanSummary(long trashSize) {
        putLong(null, "trash_size", trashSize);
    }

    public static long getTrashSize() {
        return prefs(null).getLong("trash_size", 0);
    }

    public static long getTotalCleanedSize(Context context) {
        return prefs(context).getLong("total_cleaned_size", 0);
    }

    public static void setTotalCleanedSize(Context context, long size) {
        putLong(context, "total_cleaned_size", size);
    }

    /** After a clean, a new scan within the protect time shows the cleaned state. */
    public static void setCleanProtectTime(Context context, long time) {
        putLong(context, "clean_protect_time", time);
    }

    public static long getCleanProtectTime(Context context) {
        return prefs(context).getLong("clean_protect_time", 0);
    }

    public static void setFakeRescanTime(long time) {
        putLong(null, "fake_rescan_time", time);
    }

    public static void setNotifyClickTime(long time) {
        putLong(null, "notify_click_time", time);
    }
}
