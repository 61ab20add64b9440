/*
 * Checks on a worker thread whether the face-capture photo database has any rows in its photos
 * table and, if it has at least one, marks the invader-record card through CardManager.
 */
package com.evsavel.duprivacylock;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.CardManager;
import com.evsavel.duprivacylock.lock.facecapture.PhotoDbHelper;

class BreakInRecordChecker implements Runnable {



    @Override
    public void run() {

        PhotoDbHelper dbHelper = new PhotoDbHelper(AntivirusApp.getInstance());
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getReadableDatabase();
            cursor = database.query("photos", null, null, null,
                    null, null, "_id DESC");
        } catch (SQLException e) {
        }
        // A failed open or query leaves cursor null, so no card is marked. Only the row count is
        // read, so the query's sort order has no effect on the result.
        if (cursor != null) {
            if(cursor.getCount()>0){
                CardManager.markCard(EntranceType.INVADER_RECORD);
            }
            cursor.close();
        }
        dbHelper.close();
    }



}
