package com.duapps.ad.stats;

import android.content.Context;
import android.database.DatabaseErrorHandler;

/** toolbox_cache.db: clicks, pre-parsed apps and cached ad answers. */
public class ToolboxCacheSQLite extends DuAdDbHelper {
    public ToolboxCacheSQLite(Context context) {
        this(context, null);
    }

    public ToolboxCacheSQLite(Context context, DatabaseErrorHandler handler) {
        super(context, "toolbox_cache.db", handler, "tbvc", "appcache", "cache");
    }
}
