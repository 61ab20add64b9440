package com.renrelix.fsdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;

import c.blacklist.BlackListItem;

/**
 * The user's block list: numbers blocked exactly (type 0) or as a prefix (type 1); and the calls
 * that were blocked.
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

    /** Records a call that was blocked. */
    public static void addBlockedCall(String number, long time) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null || number == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("time", time);
        db.insert("blocked_call", null, values);
    }

    /** The blocked calls, the newest first: each number with its time. */
    public static ArrayList<Pair<String, Long>> queryBlockedCalls() {
        ArrayList<Pair<String, Long>> calls = new ArrayList<Pair<String, Long>>();
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null) {
            return calls;
        }
        Cursor c = db.query("blocked_call", new String[]{"number", "time"}, null, null, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                calls.add(Pair.create(c.getString(0), c.getLong(1)));
            }
        } finally {
            c.close();
        }
        return calls;
    }

    public static void deleteBlockedCall(String number, long time) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db != null) {
            db.delete("blocked_call", "number=? AND time=?", new String[]{number, String.valueOf(time)});
        }
    }
}
