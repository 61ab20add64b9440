/*
 * Defines and versions the SQLite file that backs the five-key cache: one table whose columns are
 * all TEXT apart from an autoincrement id.
 */
package com.baidu.security.engine.cloud.algorithm.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.config.CloudLogTags;
import com.baidu.security.util.LogUtils;

/**
 * @describe Cloud5Infos 缓存数据库结构
 *
 */
class Cloud5InfosDbHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "baidu_cloud_5infos.db";
    private static int DB_VERSION = 1;

    public Cloud5InfosDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names must match the strings used by Cloud5InfosCacheManager, which also stores
        // timestamp and size as text.
        String SQL_CREATE_TABLE_CLOUD_CACHE = "create table Cloud5Infos_cache("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "path_md5 TEXT,"
                + "file_timestamp TEXT,"
                + "file_size TEXT,"
                + "magicMd5 TEXT,"
                + "signSha1 TEXT,"
                + "packageName TEXT,"
                + "packageNameMd5 TEXT,"
                + "versionCode TEXT"
                + ")";
        db.execSQL(SQL_CREATE_TABLE_CLOUD_CACHE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table and recreates it empty, so every cached entry is lost
        // and keys are computed again on the next lookup.
        if (oldVersion != newVersion) {
            db.execSQL("drop table if exists Cloud5Infos_cache");
            onCreate(db);
        }
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws when the stored version is
     * newer than DB_VERSION. Here a downgrade is logged and then handled like an upgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logInfo(CloudLogTags.CLOUD_TAG, "Cloud5InfosSQLiteDBHelper onDowngrade oldVersion : " + oldVersion +
                " , newVersion : " + newVersion);
        if (oldVersion != newVersion) {
            db.execSQL("drop table if exists Cloud5Infos_cache");
            onCreate(db);
        }
    }
}
