package com.evsavel.duprivacylock.logic;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.android.controller.ContentProviderController;

/** One of the phone's content providers for the tests: one in-memory table that answers queries, inserts and deletes. */
public class TableProvider extends ContentProvider {
    private final String table;
    private final String createSql;
    public SQLiteDatabase db;

    private TableProvider(String table, String createSql) {
        this.table = table;
        this.createSql = createSql;
    }

    /** Stands the table up as the provider of this authority. */
    public static TableProvider create(String authority, String table, String createSql) {
        return ContentProviderController.of(new TableProvider(table, createSql)).create(authority).get();
    }

    /** The phone's call log. */
    public static TableProvider callLog() {
        return create(CallLog.AUTHORITY, "calls",
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY, name TEXT, number TEXT, type INTEGER, date INTEGER, duration INTEGER)");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL(createSql);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table, projection, selection, args, null, null, order);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table, selection, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table, null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
