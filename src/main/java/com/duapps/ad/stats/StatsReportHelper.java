package com.duapps.ad.stats;

import android.content.Context;

/**
 * Load-result reports of the ad SDK, sent like {@link ToolStatsHelper}'s.
 */
public class StatsReportHelper {

    /** Reports how an AdMob ad was bound: its ad type, or a negative check code (-3..-5) when binding failed. */
    public static void reprotAMCheck(Context context, int code) {
        ToolStatsHelper.send(context, ToolStatsHelper.put(ToolStatsHelper.event("amcheck", 0), "code", code));
    }

    public static void reportNoDLAd(Context context, int sid) {
        ToolStatsHelper.send(context, ToolStatsHelper.event("nodl", sid));
    }

    public static void reportTaboolaEnd(Context context, int sid, int code, long cost) {
        ToolStatsHelper.send(context, ToolStatsHelper.put(ToolStatsHelper.put(ToolStatsHelper.event("tbend", sid), "code", code), "cost", cost));
    }

    public static void reportGetTaboolaResult(Context context, String result, int sid) {
        ToolStatsHelper.send(context, ToolStatsHelper.put(ToolStatsHelper.event("tbresult", sid), "result", result));
    }
}
