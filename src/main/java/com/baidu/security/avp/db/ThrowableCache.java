/*
 * Keeps error messages in SQLite until they are sent, using the same singleton and
 * reference-counted handle as ReplayCache. openDatabase opens on the first outstanding use, and
 * closeDatabase closes when the count returns to zero. saveThrowable adds a message as pending,
 * loadUnuploadedThrowables returns the pending rows keyed by _id, and deleteThrowable removes one
 * row, which is how this class takes a message out of the pending set.
 */
package com.baidu.security.avp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.security.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ThrowableCache {

    private static ThrowableCache instance = null;
    private ThrowableCacheDbHelper dbHelper = null;
    private SQLiteDatabase database = null;
    private AtomicInteger openCount = new AtomicInteger();

    private ThrowableCache() {
        this.dbHelper = new ThrowableCacheDbHelper(AppContextHolder.getContext());
    }

    public static ThrowableCache getInstance() {
        synchronized (ThrowableCache.class) {
            if (instance == null) {
                instance = new ThrowableCache();
            }
            return instance;
        }
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first outstanding open creates the handle; later callers share it until every
        // one of them has called closeDatabase.
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    public void saveThrowable(String throwable){
        SQLiteDatabase db = openDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("throwable_msg", throwable);
        contentValues.put("uploaded", 0);
        // The row id returned by insert is discarded, so callers cannot tell whether the message
        // was stored.
        db.insert("avp_upload_throwable_cache", null, contentValues);
        closeDatabase();
    }

    public Map<Integer, String> loadUnuploadedThrowables() {
        // A HashMap, so iteration order need not match insert order; the map is empty when nothing
        // is pending.
        Map<Integer, String> throwables = new HashMap<>();
        SQLiteDatabase db = openDatabase();
        Cursor cur = null;

        try {
            cur = db.query("avp_upload_throwable_cache", null, "uploaded=0", null, null, null, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    int id = cur.getInt(cur.getColumnIndex("_id"));
                    String msg = cur.getString(cur.getColumnIndex("throwable_msg"));
                    throwables.put(id, msg);
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            closeDatabase();
        }
        return throwables;
    }

    public void deleteThrowable(int id){
        SQLiteDatabase db = openDatabase();
        // The id is bound as a selection argument; an id with no matching row deletes nothing.
        db.delete("avp_upload_throwable_cache", " _id = ? ", new String[]{id + ""});
        closeDatabase();
    }
}
