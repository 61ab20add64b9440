package com.duapps.ad.stats;

import android.content.Context;
import android.database.DatabaseErrorHandler;

/** toolbox_ts.db: show and behaviour records. */
public class ToolStatsDbHelper extends DuAdDbHelper {
    public ToolStatsDbHelper(Context context) {
        this(context, null);
    }

    public ToolStatsDbHelper(Context context, DatabaseErrorHandler handler) {
        super(context, "toolbox_ts.db", handler, "srecord", "brecord");
    }
}
