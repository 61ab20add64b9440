package com.baidu.landingpage.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Events of the landing pages (battery and booster): the promoted app's button clicked, the
 * clean animation finished, a promoted package opened. No stats server is known, so each event is
 * logged and counted per key in the preferences file "landing_stats".
 */
public class LandingStatsReporter {

    public static void reportClick(Context context, String pkg, int sid, String source) {
        record(context, "landing_click", pkg + "#" + sid + "#" + source);
    }

    public static void reportAnimEnd(Context context, String pkg, int sid, String source) {
        record(context, "landing_anim_end", pkg + "#" + sid + "#" + source);
    }

    public static void reportClickedPackage(Context context, String pkg, int sid, String source) {
        record(context, "landing_package_click", pkg + "#" + sid + "#" + source);
    }

    private static void record(Context context, String key, String value) {
        Log.d("LandingStats", key + "=" + value);
        SharedPreferences p = context.getApplicationContext().getSharedPreferences("landing_stats", Context.MODE_PRIVATE);
        p.edit().putInt(key, p.getInt(key, 0) + 1).apply();
    }
}
