package com.renrelix.fsdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import c.blacklist.BlackListItem;

/**
 * The user's block list: numbers blocked exactly (type 0) or as a prefix (type 1).
 */
public final class BlackListProvider {
    private BlackListProvider() {
    }

    /** The entries, the newest first; each item's name is the number as the user typed it. */
    public static ArrayList<BlackListItem> queryAll() {
        ArrayList<BlackListItem> items = new ArrayList<BlackListItem>();
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null) {
            return items;
        }
        Cursor c = db.query("black_list", new String[]{"number", "type", "e164"}, null, null, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                String e164 = c.getString(2);
                items.add(new BlackListItem(e164 == null ? c.getString(0) : e164, c.getInt(1), c.getString(0)));
            }
        } finally {
            c.close();
        }
        return items;
    }

    public static void insert(String number, int type, long time, String e164) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null || number == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("type", type);
        values.put("time", time);
        values.put("e164", e164);
        db.insertWithOnConflict("black_list", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void delete(String number, int type) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db != null) {
            db.delete("black_list", "number=? AND type=?", new String[]{number, String.valueOf(type)});
        }
    }
}
