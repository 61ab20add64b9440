package com.duapps.ad.stats;

import android.content.Context;
import android.database.DatabaseErrorHandler;

/** toolbox.db: click parse results and pre-parse cache results. */
public class ToolboxSQLiteHelper extends DuAdDbHelper {
    public ToolboxSQLiteHelper(Context context) {
        this(context, null);
    }

    public ToolboxSQLiteHelper(Context context, DatabaseErrorHandler handler) {
        super(context, "toolbox.db", handler, "td_parse", "preparse_cache");
    }
}
