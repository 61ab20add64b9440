/*
 * Creates and versions the SQLite database that holds cached scan results, one row per file keyed
 * by an MD5 of its path plus its modification time and size, with the serialized result stored in
 * a blob. Any change of schema version, whether up or down, drops the table and recreates it
 * empty, so cached rows never survive a version change.
 */
package com.baidu.security.engine.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.security.engine.acs.constants.EngineConstants;
import com.baidu.security.util.LogUtils;

/**
 * bde缓存相关存储
 */

class CacheDbHelper extends SQLiteOpenHelper {

	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
	 * which discards every cached row.
	 */
	private static int databaseVersion = 5;
	private static String databaseName = "baidu_bde_cache.db";

	public CacheDbHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder cacheSql = new StringBuilder();
		cacheSql.append(" create table bde_cache_info(");
		cacheSql.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		cacheSql.append("path_md5 TEXT,");
		// Timestamp and size are TEXT because CacheStore writes and matches them as strings built
		// from long values.
		cacheSql.append("file_timestamp TEXT,");
		cacheSql.append("file_size TEXT,");
		cacheSql.append("result BLOB)");
		db.execSQL(cacheSql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion != newVersion) {
			// The table is dropped first because onCreate uses a plain create table, which would
			// fail if the table still existed.
			db.execSQL("drop table if exists bde_cache_info");
			onCreate(db);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtils.logInfo(EngineConstants.LOG_TAG, "BdeCacheDBHelper onDowngrade oldVersion : " +
				oldVersion + " , newVersion : " + newVersion);
		if (oldVersion != newVersion) {
			db.execSQL("drop table if exists bde_cache_info");
			onCreate(db);
		}
	}
}
