package com.duapps.report;

import android.content.Context;

import com.duapps.antivirus.base.StatsReporter;
import com.duapps.scene.SceneEventType;

/**
 * Counts of a scene's landing page (shown, bottom button, back) and how long it stayed open, under
 * the category "landing_page" with the scene's code in the key.
 */
public final class LandingPageStats {
    private LandingPageStats() {
    }

    public static void reportShow(Context context, SceneEventType type) {
        StatsReporter.getInstance(context).reportMetric("landing_page", type.code + "_show", 1);
    }

    public static void reportBottomClick(Context context, SceneEventType type) {
        StatsReporter.getInstance(context).reportMetric("landing_page", type.code + "_bottom", 1);
    }

    public static void reportBackClick(Context context, SceneEventType type) {
        StatsReporter.getInstance(context).reportMetric("landing_page", type.code + "_back", 1);
    }

    /** liveTime: how long the page was open, in milliseconds. */
    public static void reportLiveTime(Context context, SceneEventType type, long liveTime) {
        StatsReporter.getInstance(context).reportMetric("landing_page", type.code + "_live", liveTime);
    }
}
