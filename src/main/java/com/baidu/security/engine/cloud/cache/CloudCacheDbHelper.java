/*
 * Opens the SQLite database that caches cloud scan results and threat descriptions, and creates
 * its two tables on first use. Any change of schema version, up or down, drops both tables and
 * recreates them, so cached rows are thrown away instead of migrated.
 */
package com.baidu.security.engine.cloud.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.engine.cloud.config.CloudConstants;
import com.baidu.security.util.LogUtils;

class CloudCacheDbHelper extends SQLiteOpenHelper {

    private static String databaseName = "baidu_cloud_cache.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes the whole cache.
     */
    private static int databaseVersion = 6;
    
    public CloudCacheDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Holds a path hash plus the file timestamp and size as text, and the result as a blob; no
        // unique constraint stops several rows for one path.
        String query = "create table cloud_cache_info(_id INTEGER PRIMARY KEY AUTOINCREMENT,path_md5 TEXT,file_timestamp TEXT,file_size TEXT,insert_time TEXT,result BLOB)";
        db.execSQL(query);
        
        String threatinfoSql = "create table threatinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,description TEXT,insert_time TEXT)";
        db.execSQL(threatinfoSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("drop table if exists cloud_cache_info");
            db.execSQL("drop table if exists threatinfo");
            // Reusing onCreate keeps the schema of both tables in one place.
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(CloudConstants.TAG, "CloudCacheDBHelper onDowngrade oldVersion : " + oldVersion + " , newVersion : " + newVersion);
        if (oldVersion != newVersion) {
            db.execSQL("drop table if exists cloud_cache_info");
            db.execSQL("drop table if exists threatinfo");
            onCreate(db);
        }
    }
}
