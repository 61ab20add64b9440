package com.evsavel.duprivacylock.applist;

import android.content.Context;

import org.json.JSONObject;

/**
 * The privacy lock's analytics front (also called LocalStats, PrivacyStats, stats.StatsReporter):
 * every count and event goes to the lock core's reporter (com.daldato.applock.b.StatsReporter).
 */
public class StatsReporter {
    private static StatsReporter instance;
    private final Context context;

    public static synchronized StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context.getApplicationContext());
        }
        return instance;
    }

    private StatsReporter(Context context) {
        this.context = context;
    }

    public void addValue(String category, String key, Number value) {
        com.daldato.applock.b.StatsReporter.reportStats(context, category, key, value);
    }

    public void setValue(String category, String key, Number value) {
        com.daldato.applock.b.StatsReporter.reportStats(context, category, key, value);
    }

    public void report(String category, String key, Number value) {
        com.daldato.applock.b.StatsReporter.reportStats(context, category, key, value);
    }

    public void setJsonValue(String key, JSONObject value) {
        com.daldato.applock.b.StatsReporter.reportStats(context, key, String.valueOf(value), 1);
    }

    /** The user's activity level (1-6). */
    public void setIntValue(int level) {
        com.daldato.applock.b.StatsReporter.reportStats(context, "class", "act" + level, 1);
    }

    public void flush() {
    }
}
