/*
 * Opens scenery_games_from_server.db at schema version 1, with a games table holding an
 * autoincrement id, a package name and an integer game flag. Package names are unique, and an
 * insert that repeats one is ignored. onUpgrade does nothing, so raising VERSION would leave an
 * existing table's columns unchanged.
 */
package com.baidu.games.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class ServerGameDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "scenery_games_from_server.db";
    public static final String TABLE_NAME = "games";
    public static final int VERSION = 1;


    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PACKAGENAME = "packageName";
    public static final String COLUMN_IS_GAME = "is_game";

    public ServerGameDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COLUMN_ID + " INTEGER primary key autoincrement ," +
                COLUMN_PACKAGENAME + " TEXT," +
                COLUMN_IS_GAME + " INTEGER," +
                "UNIQUE (" + COLUMN_PACKAGENAME + ") ON CONFLICT IGNORE" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
