package com.baidu.scenery.stats;

import android.content.Context;

/** The photo dialog's name for the scenery stats: a popup was shown. */
public class StatsReporter {
    public static void reportDialogShow(Context context, String pkg, String source, String entry) {
        com.baidu.scenery.util.StatsReporter.reportShow(context, pkg, source, entry);
    }
}
