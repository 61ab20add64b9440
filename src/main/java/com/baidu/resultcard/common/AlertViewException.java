package com.baidu.resultcard.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

/**
 * The photos taken (time and path) that the result card counts, kept in "resultcard_photos.db";
 * PhotoCountTracker reads them back as counts per day (days since the epoch, UTC).
 */
class AlertViewException extends SQLiteOpenHelper {
    private static final long DAY_MS = 24 * 3600 * 1000L;
    private static AlertViewException instance;

    private AlertViewException(Context context) {
        super(context, "resultcard_photos.db", null, 1);
    }

    static synchronized AlertViewException getInstance(Context context) {
        if (instance == null) {
            instance = new AlertViewException(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE photos (time INTEGER, path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void insertPhoto(long time, String path) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("path", path);
        getWritableDatabase().insert("photos", null, values);
    }

    /** Adds the stored photos to the counts, by day. */
    void loadInto(Map<Long, Integer> dayCounts) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT time / ?, COUNT(*) FROM photos GROUP BY time / ?",
                new String[]{String.valueOf(DAY_MS), String.valueOf(DAY_MS)});
        try {
            while (cursor.moveToNext()) {
                long day = cursor.getLong(0);
                Integer count = dayCounts.get(day);
                dayCounts.put(day, (count == null ? 0 : count) + cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
    }

    /** Deletes the photos taken before this time. */
    void delete(long before) {
        getWritableDatabase().delete("photos", "time < ?", new String[]{String.valueOf(before)});
    }
}
