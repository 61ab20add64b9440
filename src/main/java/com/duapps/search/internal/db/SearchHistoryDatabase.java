package com.duapps.search.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duapps.search.internal.config.SearchRecord;
import com.duapps.search.internal.util.SearchPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: each query once, newest first, at most SearchPrefs.getMaxSearchRecords of them.
 */
public class SearchHistoryDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "history";
    private static SearchHistoryDatabase instance;
    private final Context context;

    private SearchHistoryDatabase(Context context) {
        super(context, "search_history.db", null, 1);
        this.context = context;
    }

    public static synchronized SearchHistoryDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (query TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the query, or moves it to the top; the oldest ones beyond the limit are dropped. */
    public synchronized void saveRecord(String query) {
        if (query == null || query.trim().length() == 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("query", query);
        values.put("time", System.currentTimeMillis());
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.execSQL("DELETE FROM " + TABLE + " WHERE query NOT IN (SELECT query FROM " + TABLE
                + " ORDER BY time DESC LIMIT ?)", new Object[] {SearchPrefs.getMaxSearchRecords(context)});
    }

    public synchronized List<SearchRecord> getRecords() {
        return read(null, null);
    }

    /** The stored queries that start with the prefix. */
    public synchronized List<SearchRecord> queryRecords(String prefix) {
        String like = prefix.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        return read("query LIKE ? ESCAPE '\\'", new String[] {like});
    }

    public synchronized void deleteRecord(String query) {
        getWritableDatabase().delete(TABLE, "query = ?", new String[] {query});
    }

    public synchronized void deleteAllRecords() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private List<SearchRecord> read(String where, String[] args) {
        List<SearchRecord> records = new ArrayList<SearchRecord>();
        Cursor c = getReadableDatabase().query(TABLE, new String[] {"query"}, where, args, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                records.add(new SearchRecord(c.getString(0), SearchRecord.TYPE_HISTORY));
            }
        } finally {
            c.close();
        }
        return records;
    }
}
