package com.duapps.antivirus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.duapps.antivirus.handler.AppPreferences;

/**
 * App state kept in the app's preference file "com.apps.antivirus" (the file AppPreferences uses):
 * launch and version marks, menu and drawer flags, permission prompts, dialog and user counters,
 * notification switches and clean/scan times. init must run first; AntivirusApp calls it at start.
 */
public final class AppPrefs {
    private static final String FILE = "com.apps.antivirus";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static SharedPreferences prefs;
    /** The version code stored at the previous start, -1 on a fresh install. */
    private static int previousVersionCode = -1;

    private AppPrefs() {
    }

    /** Opens the file and records the running version code, keeping the previous one. */
    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        previousVersionCode = prefs.getInt("version_code", -1);
        try {
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            prefs.edit().putInt("version_code", current).apply();
        } catch (PackageManager.NameNotFoundException e) {
            // the version stays as it was
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    // Versions

    /** The version code seen at the previous start; -1 means a fresh install. */
    public static int getVersionCode(Context context) {
        return previousVersionCode;
    }

    /** The version whose first launch was last handled (AppPreferences.setLastVersion). */
    public static int getLastVersion(Context context) {
        return prefs(context).getInt("last_version", -1);
    }

    public static void setNeedsUpgrade(boolean needs) {
        prefs.edit().putBoolean("needs_upgrade", needs).apply();
    }

    public static void setUpdateTime(long time) {
        prefs.edit().putLong("update_time", time).apply();
    }

    // Launches

    /** -1 until setLaunchMark has run once. */
    public static long getLaunchMark(Context context) {
        return prefs(context).getLong("launch_mark", -1);
    }

    public static void setLaunchMark(Context context) {
        prefs(context).edit().putLong("launch_mark", System.currentTimeMillis()).apply();
    }

    public static void setFirstLaunchTime(long time) {
        prefs.edit().putLong("first_launch_time", time).apply();
    }

    public static void setLaunchCount(int count) {
        prefs.edit().putInt("launch_count", count).apply();
    }

    /** Whole days since the first launch; 0 when it is unknown. */
    public static int getUsageDays() {
        long first = prefs.getLong("first_launch_time", 0);
        return first <= 0 ? 0 : (int) ((System.currentTimeMillis() - first) / DAY);
    }

    /** True during the first day after the first launch. */
    public static boolean isNewUserWindow() {
        long first = prefs.getLong("first_launch_time", 0);
        return first > 0 && System.currentTimeMillis() - first < DAY;
    }

    public static String getFContext() {
        return prefs.getString("f_context", "");
    }

    // Menu, drawer and features

    public static boolean isMenuHotSeen() {
        return prefs.getBoolean("menu_hot_seen", false);
    }

    public static void setMenuHotSeen(boolean seen) {
        prefs.edit().putBoolean("menu_hot_seen", seen).apply();
    }

    /** Opening the drawer also counts as having seen its swipe entry. */
    public static void setDrawerOpen(boolean open) {
        SharedPreferences.Editor editor = prefs.edit().putBoolean("drawer_open", open);
        if (open) {
            editor.putBoolean("swipe_menu_seen", true);
        }
        editor.apply();
    }

    public static boolean isSwipeMenuSeen() {
        return prefs.getBoolean("swipe_menu_seen", false);
    }

    /** Same key as AppPreferences.enableFeature. */
    public static boolean isFeatureUsed(Context context, String feature) {
        return prefs(context).getBoolean("feature_" + feature, false);
    }

    public static boolean isPrivacyTimerEnabled() {
        return prefs.getBoolean("privacy_timer_enabled", false);
    }

    public static void setPrivacyTimerEnabled(boolean enabled) {
        prefs.edit().putBoolean("privacy_timer_enabled", enabled).apply();
    }

    public static boolean isRedDotChecked() {
        return prefs.getBoolean("red_dot_checked", false);
    }

    public static void setRedDotChecked(boolean checked) {
        prefs.edit().putBoolean("red_dot_checked", checked).apply();
    }

    public static long getLastRedDotTime() {
        return prefs.getLong("last_red_dot_time", 0);
    }

    public static void setLastRedDotTime(long time) {
        prefs.edit().putLong("last_red_dot_time", time).apply();
    }

    // Permission prompts

    /** True until setFirstPermissionRequest(code, false) for this request code. */
    public static boolean isFirstPermissionRequest(int requestCode) {
        return prefs.getBoolean("first_permission_request_" + requestCode, true);
    }

    public static void setFirstPermissionRequest(int requestCode, boolean first) {
        prefs.edit().putBoolean("first_permission_request_" + requestCode, first).apply();
    }

    public static int getPermissionPromptCount() {
        return prefs.getInt("permission_prompt_count", 0);
    }

    public static void setPermissionPromptCount(int count) {
        prefs.edit().putInt("permission_prompt_count", count).apply();
    }

    public static long getPermissionPromptTime() {
        return prefs.getLong("permission_prompt_time", 0);
    }

    public static void setPermissionPromptTime(long time) {
        prefs.edit().putLong("permission_prompt_time", time).apply();
    }

    // Dialog and user counters

    public static int getDialogShowCount() {
        return prefs.getInt("dialog_show_count", 0);
    }

    public static void setDialogShowCount(int count) {
        prefs.edit().putInt("dialog_show_count", count).apply();
    }

    public static long getLastDialogTime() {
        return prefs.getLong("last_dialog_time", 0);
    }

    public static void setLastDialogTime(long time) {
        prefs.edit().putLong("last_dialog_time", time).apply();
    }

    public static int getUserCount(String key) {
        return prefs.getInt(key, 0);
    }

    public static void saveUserCount(int count, String key) {
        prefs.edit().putInt(key, count).apply();
    }

    // Notifications

    public static boolean isStatusBarNotificationEnabled(Context context) {
        return prefs(context).getBoolean("status_bar_notification", true);
    }

    public static void setStatusBarNotificationEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("status_bar_notification", enabled).apply();
    }

    public static void setStatusBarNotificationChanged(Context context, boolean changed) {
        prefs(context).edit().putBoolean("status_bar_notification_changed", changed).apply();
    }

    /** The stay notification is the status-bar notification. */
    public static boolean isStayNotificationEnabled(Context context) {
        return isStatusBarNotificationEnabled(context);
    }

    public static void setStayNotification(Context context, boolean enabled) {
        setStatusBarNotificationEnabled(context, enabled);
    }

    /** True once the user has switched the notification by hand. */
    public static boolean isStayNotificationManual(Context context) {
        return prefs(context).getBoolean("status_bar_notification_changed", false);
    }

    // Scans, cleans and counts

    /** Same key as AppPreferences.setLastScanTime. */
    public static boolean hasNeverScanned() {
        return prefs.getLong("last_scan_time", 0) == 0;
    }

    /** Same key as AppPreferences.setAvLibUpdateTime. */
    public static boolean hasFetchedVirusDb() {
        return prefs.getLong("av_lib_update_time", 0) > 0;
    }

    public static void setScanPending(boolean pending) {
        prefs.edit().putBoolean("scan_pending", pending).apply();
    }

    public static void setCleaned(boolean cleaned) {
        prefs.edit().putBoolean("cleaned", cleaned).apply();
    }

    public static void setLastCleanTime(long time) {
        prefs.edit().putLong("last_clean_time", time).apply();
    }

    public static void setLastResultTime(long time) {
        prefs.edit().putLong("last_result_time", time).apply();
    }

    /** The junk cleaned in all, as the junk clean adds it up. */
    public static long getCleanedTrashSize() {
        return AppPreferences.getTotalCleanTrashNumber();
    }

    public static long getBoostTime() {
        return prefs.getLong("boost_time", 0);
    }

    public static long getCpuCoolTime() {
        return prefs.getLong("cpu_cool_time", 0);
    }

    public static void setCpuCoolTime(long time) {
        prefs.edit().putLong("cpu_cool_time", time).apply();
    }

    public static void setRiskCount(int count) {
        prefs.edit().putInt("risk_count", count).apply();
    }

    public static void setUnlockedAppCount(int count) {
        prefs.edit().putInt("unlocked_app_count", count).apply();
    }

    public static void setEncryptedFileCount(int count) {
        prefs.edit().putInt("encrypted_file_count", count).apply();
    }
}
