package com.renrelix.fsdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The type (a tag code such as 14 spam) that the user gave a number; -1 when none.
 */
public final class NumberTypeProvider {
    private NumberTypeProvider() {
    }

    public static int getType(String number) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null || number == null) {
            return -1;
        }
        Cursor c = db.query("number_type", new String[]{"type"}, "number=?", new String[]{number}, null, null, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }

    public static void setType(String number, int type) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null || number == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("type", type);
        db.insertWithOnConflict("number_type", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
