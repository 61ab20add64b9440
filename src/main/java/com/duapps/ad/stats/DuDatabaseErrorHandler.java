package com.duapps.ad.stats;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.duapps.ad.base.LogHelper;

import java.io.File;

/**
 * On a corrupt ad store database: closes it and deletes its files, so that it is made anew empty
 * (the store only caches), without letting an error of that escape.
 */
public class DuDatabaseErrorHandler implements DatabaseErrorHandler {
    @Override
    public void onCorruption(SQLiteDatabase db) {
        String path = db.getPath();
        LogHelper.w("DuDatabaseErrorHandler", "corrupt " + path);
        try {
            db.close();
        } catch (Exception ignored) {
        }
        if (path != null && !":memory:".equals(path)) {
            SQLiteDatabase.deleteDatabase(new File(path));
        }
    }
}
