package com.duapps.recommdownload;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings of the recommended-app pull: its period and protect time (hours, from the cloud) and the rotation index. */
public final class RecommendSettings {
    private RecommendSettings() {
    }

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("recommend_settings", Context.MODE_PRIVATE);
    }

    public static void setPeriodHours(Context c, int hours) {
        prefs(c).edit().putInt("period", hours).apply();
    }

    /** Hours between two pulls; 6 until the cloud says otherwise, at least 1. */
    public static int getPeriodHours(Context c) {
        return Math.max(1, prefs(c).getInt("period", 6));
    }

    public static void setProtectTime(Context c, int hours) {
        prefs(c).edit().putInt("protect", hours).apply();
    }

    /** Hours after install during which no recommendation is shown. */
    public static int getProtectTime(Context c) {
        return prefs(c).getInt("protect", 6);
    }

    public static void setShowIndex(Context c, int slot, int index) {
        prefs(c).edit().putInt("index_" + slot, index).apply();
    }

    public static int getShowIndex(Context c, int slot) {
        return prefs(c).getInt("index_" + slot, 0);
    }
}
