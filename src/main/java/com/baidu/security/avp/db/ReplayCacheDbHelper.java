/*
 * Creates and versions the SQLite file baidu_avp_replay_cache.db that ReplayCache uses, holding
 * one table of pending scan results. Both upgrade and downgrade discard every stored row by
 * dropping and recreating the table.
 */
package com.baidu.security.avp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.config.SecurityConfig;
import com.baidu.security.util.LogUtils;

class ReplayCacheDbHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "baidu_avp_replay_cache.db";
    private static int DB_VERSION = 1;

    public ReplayCacheDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uploaded defaults to 0 and result holds the serialized scan result; _id is assigned by
        // AUTOINCREMENT and is the key ReplayCache loads and marks by.
        db.execSQL("create table upload_for_replay_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,path_md5 TEXT,file_timestamp TEXT,file_size TEXT,uploaded INTEGER DEFAULT 0,result BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion  == newVersion){
            return;
        }
        // Any version change, up or down, drops pending rows instead of migrating them, so results
        // not yet uploaded are lost.
        db.execSQL("drop table if exists upload_for_replay_cache");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(SecurityConfig.sdkName, "AvpEngineSQLiteDBHelper onDowngrade oldVersion : " + oldVersion + " , newVersion : " + newVersion);
        if(oldVersion == newVersion){
            return;
        }
        db.execSQL("drop table if exists upload_for_replay_cache");
        onCreate(db);
    }
}
