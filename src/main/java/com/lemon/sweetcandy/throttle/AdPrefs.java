package com.lemon.sweetcandy.throttle;

import android.content.Context;
import android.content.SharedPreferences;

/** The lock screen's ad card counts by day (preferences file "candy_ad"). */
public class AdPrefs {
    private static final long DAY = 86400000L;
    private static AdPrefs instance;
    private final SharedPreferences prefs;

    private AdPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("candy_ad", Context.MODE_PRIVATE);
    }

    public static synchronized AdPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AdPrefs(context);
        }
        return instance;
    }

    /** Counts one ad card shown, today. */
    public void recordShow() {
        long today = System.currentTimeMillis() / DAY;
        int count = prefs.getLong("show_day", -1) == today ? prefs.getInt("show_count", 0) : 0;
        prefs.edit().putLong("show_day", today).putInt("show_count", count + 1).apply();
    }

    /** True until an ad card has been shown today. */
    public boolean isFirstShowToday() {
        return prefs.getLong("show_day", -1) != System.currentTimeMillis() / DAY || prefs.getInt("show_count", 0) == 0;
    }

    /** Whether the passive card (the one that shows without an ad) has been shown. */
    public void setPassiveShown(boolean shown) {
        prefs.edit().putBoolean("passive_shown", shown).apply();
    }
}
