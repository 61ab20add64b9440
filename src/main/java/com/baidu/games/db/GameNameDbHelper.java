/*
 * Opens the scenery_games_name.db SQLite database at schema version 4 and defines its games table.
 * The table has one row per package and holds title, intent, container, open count, a deleted
 * flag, a sort priority and a new-install flag. onCreate builds the full version 4 table.
 * onUpgrade adds the columns that an older stored schema lacks, and picks which set to add from
 * oldVersion.
 */
package com.baidu.games.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.baidu.util.Config;
import com.baidu.scenery.helper.SceneryLog;

class GameNameDbHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "scenery_games_name.db";
    public static final String TABLE_NAME = "games";
    /**
     * Raising VERSION makes SQLiteOpenHelper call onUpgrade with the stored version, so each new
     * column needs a matching branch there.
     */
    public static final int VERSION = 4;

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_INTENT = "intent";
    public static final String COLUMN_CONTAINER = "container";
    public static final String COLUMN_PACKAGENAME = "packageName";
    public static final String COLUMN_OPENCOUNT = "openCount";
    public static final String COLUMN_IS_DELETED = "is_deleted";
    public static final String COLUMN_SORT_PRI = "sort_pri";
    public static final String COLUMN_IS_NEW_INSTALL = "is_newInstall";

    public GameNameDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * 创建games表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE with ON CONFLICT IGNORE makes an insert that repeats an existing packageName do
        // nothing instead of raising an error, and the stored row is kept.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COLUMN_ID + " INTEGER primary key autoincrement ," +
                    COLUMN_TITLE + " TEXT," +
                    COLUMN_INTENT + " TEXT," +
                    COLUMN_CONTAINER + " INTEGER," +
                    COLUMN_PACKAGENAME + " TEXT," +
                    COLUMN_OPENCOUNT + " INTEGER," +
                    COLUMN_IS_DELETED + " INTEGER," +
                    COLUMN_SORT_PRI + " INTEGER," +
                    COLUMN_IS_NEW_INSTALL + " INTEGER, " +
                    "UNIQUE (" + COLUMN_PACKAGENAME + ") ON CONFLICT IGNORE" +
                    ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(Config.debug) {
            Log.i("GameDbUpgrade", "DB needs upgrade to " + VERSION);
        }
        // Each branch adds exactly the columns that version lacks. From version 1 it adds
        // is_deleted, sort_pri and is_newInstall; from version 2 it adds the last two; from
        // version 3 it adds only is_newInstall. Existing rows get 0 through DEFAULT 0.
        if (oldVersion == 1) {
            // The transaction makes the column additions all-or-nothing. If an SQLException is
            // thrown, setTransactionSuccessful is skipped, so endTransaction rolls back and the
            // error is only logged.
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IS_DELETED + " INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_SORT_PRI + " INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IS_NEW_INSTALL + " INTEGER DEFAULT 0;");
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                SceneryLog.error(e.getMessage(), e.toString());
            } finally {
                db.endTransaction();
            }
        } else if (oldVersion == 2) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_SORT_PRI + " INTEGER DEFAULT 0;");
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IS_NEW_INSTALL + " INTEGER DEFAULT 0");
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                SceneryLog.error(e.getMessage(), e.toString());
            } finally {
                db.endTransaction();
            }
        } else if (oldVersion == 3) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_IS_NEW_INSTALL + " INTEGER DEFAULT 0;");
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                SceneryLog.error(e.getMessage(), e.toString());
            } finally {
                db.endTransaction();
            }
        }
    }

}
