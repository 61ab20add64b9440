/*
 * Creates and versions the SQLite file baidu_avp_cache.db that ThrowableCache uses, at schema
 * version 3, with one table of error messages.
 */
package com.baidu.security.avp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.config.SecurityConfig;
import com.baidu.security.util.LogUtils;

class ThrowableCacheDbHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "baidu_avp_cache.db";
    private static int DB_VERSION = 3;

    public ThrowableCacheDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Messages are stored as text with an uploaded flag defaulting to 0; _id is the key
        // ThrowableCache returns and deletes by.
        db.execSQL("create table avp_upload_throwable_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,throwable_msg TEXT,uploaded INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion  == newVersion){
            return;
        }
        // Opening a file left at version 1, version 2 or any other differing version drops the
        // table, so messages pending from before are lost; downgrade does the same.
        db.execSQL("drop table if exists avp_upload_throwable_cache");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(SecurityConfig.sdkName, "AvpEngineSQLiteDBHelper onDowngrade oldVersion : " + oldVersion + " , newVersion : " + newVersion);
        if(oldVersion == newVersion){
            return;
        }
        db.execSQL("drop table if exists avp_upload_throwable_cache");
        onCreate(db);
    }
}
