/*
 * Creates the SQLite file that holds the apps_lock table, one row per app with its name, package,
 * icon bytes and integer flags. Any schema upgrade drops the table and builds it again, so every
 * stored row is lost.
 */
package com.evsavel.duprivacylock.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppsDatabaseHelper extends SQLiteOpenHelper {
	private Context context;

	public AppsDatabaseHelper(Context context, String version) {
        // The version argument is ignored. The schema version is always 2, so onUpgrade runs only
        // for a file created with a lower version.
        super(context, "apps_lock.db", null, 2);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE apps_lock ( _id INTEGER PRIMARY KEY, name TEXT, packageName TEXT, icon BLOB" +
				",time INTEGER,show INTEGER,type INTEGER,lock  INTEGER,recommend  INTEGER" + ");");


        db.beginTransaction();
		db.setTransactionSuccessful();
		db.endTransaction();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before calling onCreate is required, because CREATE TABLE has no IF NOT EXISTS
        // and would fail on an existing table.
        db.execSQL("DROP TABLE IF EXISTS apps_lock");
        onCreate(db);
    }

}
