/*
 * Singleton that counts rows in the "photos" table of the database opened through PhotoDbHelper,
 * either every row or only rows whose diff is not "1". Each count opens a fresh helper and
 * readable database and closes the cursor and helper in finally, so nothing stays open between
 * calls. Errors are printed and the count stays 0.
 */
package com.evsavel.duprivacylock.logic.privacyclean.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsavel.duprivacylock.lock.facecapture.PhotoDbHelper;

/**
 * 检查照片数量
 */
public class PhotoCounter {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed counter;
     * only the first caller's context is kept.
     */
    private static volatile PhotoCounter instance;

    private Context context;

    private PhotoCounter(Context context) {
        this.context = context;
    }

    public static PhotoCounter getInstance(Context context) {
        if (instance == null) {
            synchronized (PhotoCounter.class) {
                if (instance == null) {
                    instance = new PhotoCounter(context);
                }
            }
        }
        return instance;
    }

    /**
     * 检查照片数量
     */
    public int countPhotos() {
        int count = 0;
        PhotoDbHelper dbHelper = null;
        SQLiteDatabase photosDB = null;
        Cursor cursor = null;
        try {
            dbHelper = new PhotoDbHelper(context);
            photosDB = dbHelper.getReadableDatabase();
            // The column list and _id ordering do not change the row count, which is the only
            // value used.
            cursor = photosDB.query("photos", new String[]{
                    "_id", "name",
                    "time", "image",
                    "diff"}, null, null, null, null,
                    "_id DESC");
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                // Closing the helper also closes the database it opened, so photosDB needs no
                // separate close.
                dbHelper.close();
            }
        }
        return count;
    }

    public int countDiffPhotos(){
        int count = 0;
        PhotoDbHelper dbHelper = null;
        SQLiteDatabase photosDB = null;
        Cursor cursor = null;
        try {
            dbHelper = new PhotoDbHelper(context);
            photosDB = dbHelper.getReadableDatabase();

            // Rows with diff equal to 1 are left out, and under SQLite comparison rules rows with
            // a NULL diff are not counted either.
            cursor = photosDB.query("photos", null, "diff!=?", new String[]{"1"}, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        return count;
    }
}
