package com.daldato.library.notify.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.library.notify.NotifyCore;

/** When the notify server is asked next: every FETCH_INTERVAL, or RETRY_INTERVAL after a failure. */
public final class FetchScheduler {
    public static final long FETCH_INTERVAL = 6 * 60 * 60 * 1000L;
    public static final long RETRY_INTERVAL = 30 * 60 * 1000L;
    private static volatile long lastFetchTime = -1;
    private static volatile long nextFetchTime = 0;

    private FetchScheduler() {
    }

    private static SharedPreferences prefs() {
        Context c = NotifyCore.getContext();
        return c == null ? null : c.getSharedPreferences("dx_notify_sched", Context.MODE_PRIVATE);
    }

    public static void setLastFetchTime(long time) {
        lastFetchTime = time;
        nextFetchTime = time + FETCH_INTERVAL;
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putLong("last_fetch", time).apply();
        }
    }

    public static long getLastFetchTime() {
        if (lastFetchTime < 0) {
            SharedPreferences p = prefs();
            lastFetchTime = p == null ? 0 : p.getLong("last_fetch", 0);
            nextFetchTime = lastFetchTime + FETCH_INTERVAL;
        }
        return lastFetchTime;
    }

    /** After a failed fetch: try again after RETRY_INTERVAL. */
    public static void retryLater(long now) {
        nextFetchTime = now + RETRY_INTERVAL;
    }

    /** After a time or network change: the schedule is counted again from the last fetch. */
    public static void reschedule() {
        long last = getLastFetchTime();
        nextFetchTime = last + FETCH_INTERVAL;
    }

    public static boolean isDue(long now) {
        long last = getLastFetchTime();
        return last <= 0 || now < last || now >= nextFetchTime;
    }
}
