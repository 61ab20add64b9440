package com.duapps;

import android.content.Context;

import com.duapps.antivirus.base.StatsReporter;

/**
 * Records a value of the app's life (start time, upgrade) in the usage statistics.
 */
public final class DuStats {

    private DuStats() {
    }

    public static void record(Context context, long value) {
        StatsReporter.getInstance(context).reportMetric("du_stats", "record", value);
    }
}
