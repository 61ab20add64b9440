package com.duapps.resultcard.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.utils.ReportManager;

/**
 * What the result page saved, per package, when the user tapped to install a recommended app:
 * click time, source (entry + scene), threshold and page. Read again when that package is
 * installed, to report where the install came from.
 */
public class InstallTracker {
    static final String PREFS = "ds_install_tracker";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveClickTime(Context context, String pkg, long time) {
        prefs(context).edit().putLong("time_" + pkg, time).apply();
    }

    public static void saveSource(Context context, String pkg, String source) {
        prefs(context).edit().putString("source_" + pkg, source).apply();
    }

    public static void saveThreshold(Context context, String pkg, int threshold) {
        prefs(context).edit().putInt("threshold_" + pkg, threshold).apply();
    }

    public static void savePage(Context context, String pkg, String page) {
        prefs(context).edit().putString("page_" + pkg, page).apply();
    }

    /** The time of the last tap for pkg, 0 when none. */
    public static long getTime(Context context, String pkg) {
        return prefs(context).getLong("time_" + pkg, 0);
    }

    public static String getScene(Context context, String pkg) {
        return prefs(context).getString("source_" + pkg, "");
    }

    public static int getDefaultSoftware(Context context, String pkg) {
        return prefs(context).getInt("threshold_" + pkg, 0);
    }

    public static String getLabel(Context context, String pkg) {
        return prefs(context).getString("page_" + pkg, "");
    }

    /** Counts a tap that could not go to the store for want of a network. */
    public static void onNoNetwork(Context context) {
        ReportManager.getInstance(context).report("ds_click_nonet", 1);
    }
}
