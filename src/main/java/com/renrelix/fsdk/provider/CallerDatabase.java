package com.renrelix.fsdk.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrelix.fsdk.core.RenreLixSdk;

/**
 * The caller-ID SDK's tables: the user's mark of each number, the block list, the calls it
 * blocked and the looked-up numbers.
 */
final class CallerDatabase extends SQLiteOpenHelper {
    private static CallerDatabase sInstance;

    private final Context context;

    private CallerDatabase(Context context) {
        super(context, "renrelix_caller.db", null, 1);
        this.context = context;
    }

    /** @return the database, or null before the SDK is set up */
    static synchronized SQLiteDatabase get() {
        Context context = RenreLixSdk.getAppContext();
        if (context == null) {
            return null;
        }
        if (sInstance == null || sInstance.context != context) {
            sInstance = new CallerDatabase(context);
        }
        return sInstance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE number_type (number TEXT PRIMARY KEY, type INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE black_list (number TEXT NOT NULL, type INTEGER NOT NULL, time INTEGER, e164 TEXT,"
                + " PRIMARY KEY (number, type))");
        db.execSQL("CREATE TABLE number_info (number TEXT PRIMARY KEY, name TEXT, tag TEXT, type INTEGER, location TEXT,"
                + " carrier TEXT, e164 TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE blocked_call (number TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
