/*
 * Exposes the single apps_lock table through the ContentProvider insert, delete, query and update
 * calls. The URI never selects a table; every call targets apps_lock and passes the caller's
 * selection, arguments and sort order straight to SQLite. Each call fetches the database from the
 * helper and keeps it in a shared field. Insert, delete and update send change notifications, and
 * query registers its cursor on the request URI, so observers of that URI can reload after a
 * write.
 */
package com.evsavel.duprivacylock.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AppsProvider extends ContentProvider {

	private SQLiteDatabase database;
	private AppsDatabaseHelper databaseHelper;

	@Override
	public boolean onCreate() {
		try {
			// Constructing the helper does not open the file; SQLiteOpenHelper opens it and
			// creates or upgrades the schema on the first getReadableDatabase call.
			databaseHelper = new AppsDatabaseHelper(getContext(), "apps_lock");
			return true;
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database = databaseHelper.getReadableDatabase();
		long rowId = database.insert("apps_lock", null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and sends
		// no change notification.
		if (rowId > 0) {
			// The new row's URI is the request URI with the row id appended; for example, row 5
			// gives uri/5.
			Uri tUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(tUri, null);
			return tUri;
		}
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		database = databaseHelper.getReadableDatabase();
		int rowsAffected = database.delete("apps_lock", selection, selectionArgs);
		// The notification is sent even when no row matched, so observers may reload for nothing.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		database = databaseHelper.getReadableDatabase();
		Cursor cursor = database.query("apps_lock", projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor with the resolver, so a notifyChange on this URI from another call
		// marks it for reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		database = databaseHelper.getReadableDatabase();
		int rowsAffected = database.update("apps_lock", values, where, whereArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsAffected;
	}

}
