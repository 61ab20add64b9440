package com.duapps.utils;

import android.content.Context;

import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONObject;

/**
 * Usage reports of the scene and result-card code, sent through the app's StatsReporter.
 */
public final class ReportManager {
    private static ReportManager instance;
    private final StatsReporter stats;

    private ReportManager(Context context) {
        stats = StatsReporter.getInstance(context);
    }

    public static synchronized ReportManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReportManager(context.getApplicationContext());
        }
        return instance;
    }

    public void report(String key, JSONObject data) {
        stats.reportJson(key, data);
    }

    public void reportEvent(String key, JSONObject data) {
        stats.reportJson(key, data);
    }

    /** Counts one event of key with the given code. */
    public void report(String key, int code) {
        stats.reportMetric(key, String.valueOf(code), 1);
    }

    /** Counts one event of key with the given value. */
    public void report(String key, String value) {
        stats.reportMetric(key, value, 1);
    }

    /** Counts a report of the given kind. */
    public void reportCount(int kind) {
        stats.reportMetric("ds_report", "count_" + kind, 1);
    }

    /** Sends what has been recorded; kind names the batch. */
    public void upload(int kind) {
        stats.start();
    }
}
