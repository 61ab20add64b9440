package com.renrelix.fsdk.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrelix.fsdk.callmonitor.model.PhoneNumberInfo;

/**
 * The numbers that the lookup server answered for, kept so that a later call needs no lookup.
 */
public final class NumberInfoProvider {
    private static final String[] COLUMNS = {"number", "name", "tag", "type", "location", "carrier", "e164"};

    private NumberInfoProvider() {
    }

    /** @return the stored answer for the number, or null */
    public static PhoneNumberInfo query(String number) {
        return queryBy("number", number);
    }

    /** @return a stored answer whose E.164 form is the given one, or null */
    public static PhoneNumberInfo queryByE164(String e164) {
        return queryBy("e164", e164);
    }

    private static PhoneNumberInfo queryBy(String column, String value) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null || value == null) {
            return null;
        }
        Cursor c = db.query("number_info", COLUMNS, column + "=?", new String[]{value}, null, null, "time DESC");
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            PhoneNumberInfo info = new PhoneNumberInfo();
            info.number = c.getString(0);
            info.name = c.getString(1);
            info.tag = c.getString(2);
            info.type = c.getInt(3);
            info.location = c.getString(4);
            info.carrier = c.getString(5);
            info.e164 = c.getString(6);
            return info;
        } finally {
            c.close();
        }
    }

    public static void save(PhoneNumberInfo info) {
        SQLiteDatabase db = CallerDatabase.get();
        if (db == null || info == null || info.number == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("number", info.number);
        values.put("name", info.name);
        values.put("tag", info.tag);
        values.put("type", info.type);
        values.put("location", info.location);
        values.put("carrier", info.carrier);
        values.put("e164", info.e164);
        values.put("time", System.currentTimeMillis());
        db.insertWithOnConflict("number_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Whether the user has already reported (marked) the number. */
    public static boolean isReported(String number) {
        return NumberTypeProvider.getType(number) != -1;
    }
}
