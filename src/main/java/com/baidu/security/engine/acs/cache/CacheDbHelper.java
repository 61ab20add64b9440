/*
 * Defines the SQLite schema for a local scan cache: one table holds engine and library version
 * names, and the other holds serialized scan results keyed by a path hash, a file timestamp and a
 * file size. Any schema version change, up or down, drops both tables and rebuilds them empty.
 */
package com.baidu.security.engine.acs.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.util.LogUtils;

class CacheDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes the next open run onUpgrade, which wipes every cached row and the
     * stored engine info.
     */
    private static int DB_VERSION = 6;

    private static String DB_NAME = "baidu_acs_cache.db";

    public CacheDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table acs_engine_info(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "engine_vname TEXT," +
                "lib_vname TEXT" +
                ")");
        // Timestamp and size are TEXT because ScanResultCache writes and matches them as decimal
        // strings. Uploaded starts at 0, so new rows show up in its not-uploaded query.
        db.execSQL("create table local_scan_cache(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "path_md5 TEXT," +
                "file_timestamp TEXT," +
                "file_size TEXT," +
                "uploaded INTEGER DEFAULT 0," +
                "result BLOB" +
                ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("drop table if exists acs_engine_info");
            db.execSQL("drop table if exists local_scan_cache");
            onCreate(db);
        }
    }

    /**
     * SQLiteOpenHelper's default downgrade throws, so this override makes opening an older
     * database run the same reset instead.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(EngineConstants.TAG, "AcsEngineSQLiteDBHelper onDowngrade oldVersion : " + oldVersion + " , newVersion : " + newVersion);
        if (oldVersion != newVersion) {
            db.execSQL("drop table if exists acs_engine_info");
            db.execSQL("drop table if exists local_scan_cache");
            onCreate(db);
        }
    }
}
