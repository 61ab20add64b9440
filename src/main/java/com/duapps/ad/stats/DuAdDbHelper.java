package com.duapps.ad.stats;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One database of the ad SDK's local store behind {@link DuAdCacheProvider}. Each of its tables
 * keeps rows of a name (ad id, package or placement), the record (JSON or URL) and when it was
 * written (ms).
 */
public class DuAdDbHelper extends SQLiteOpenHelper {
    private final String[] mTables;

    protected DuAdDbHelper(Context context, String name, DatabaseErrorHandler handler, String... tables) {
        super(context, name, null, 1, handler);
        mTables = tables;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : mTables) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT, ts INTEGER)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
