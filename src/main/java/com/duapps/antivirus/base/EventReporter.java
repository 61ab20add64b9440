package com.duapps.antivirus.base;

import android.content.Context;

import com.daldato.dxservice.core.StatsService;
import com.daldato.library.thread.ThreadPool;

import org.json.JSONObject;

/**
 * Short names for usage events: counters and JSON events, all sent through StatsReporter.
 */
public final class EventReporter {
    private static EventReporter instance;
    private final StatsReporter stats;
    private final Context context;

    private EventReporter(Context context) {
        stats = StatsReporter.getInstance(context);
        this.context = context;
    }

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context.getApplicationContext());
        }
        return instance;
    }

    /** Adds value to the counter key of category. */
    public void report(String category, String key, Number value) {
        stats.reportMetric(category, key, value);
    }

    public void reportCount(String category, String key, Number value) {
        stats.reportMetric(category, key, value);
    }

    public void reportEvent(String category, String key, Number value) {
        stats.reportMetric(category, key, value);
    }

    public void report(String type, JSONObject data) {
        stats.reportJson(type, data);
    }

    public void reportJson(String type, JSONObject data) {
        stats.reportJson(type, data);
    }

    /** Counts how the home screen was entered: 1 from the launcher, 2 from a notification. */
    public void reportEntry(int entry) {
        stats.reportMetric("home_entry", "entry_" + entry, 1);
    }

    /** Starts the stats service and sends what has been recorded, off the calling thread. */
    public void flush() {
        stats.start();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                StatsService.getInstance(context).flush();
            }
        });
    }
}
