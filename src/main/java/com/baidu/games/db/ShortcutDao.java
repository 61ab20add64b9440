/*
 * Reads and writes the games table of scenery_games_name.db and maps each row to a GameInfo. A
 * static GameNameDbHelper and a static database handle are created on first use and reused by
 * every method. When the database cannot be opened, each method returns a default: -1, 0 or an
 * empty list. Updates and deletes match rows by packageName, and getMaxSortPri scans every row for
 * the highest sort priority.
 */
package com.baidu.games.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.games.common.GameInfo;
import com.baidu.util.Config;

import java.util.ArrayList;

public class ShortcutDao {

    private static GameNameDbHelper dbHelper;

    private static SQLiteDatabase database;

    /**
     * Single-column projection used by getMaxSortPri.
     */
    private static String[] sortColumns = {GameNameDbHelper.COLUMN_SORT_PRI};

    /**
     * Only the first Context passed in creates the helper. If getWritableDatabase throws, database
     * stays null, and the next call retries the open.
     */
    private static SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new GameNameDbHelper(context);
        }
        if (database == null) {

            try {
                database = dbHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                if (Config.debug) {
                    e.printStackTrace();
                }
            }
        }

        return database;
    }

    /**
     * Returns the new row id, or -1 on failure. Because packageName is UNIQUE ON CONFLICT IGNORE,
     * inserting a package that is already stored does not overwrite it; updateShortcut changes
     * existing rows.
     */
    public static long insertShortcut(Context context, GameInfo shortcutInfo) {
        long id = -1;
        database = getDatabase(context);
        if (database != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(GameNameDbHelper.COLUMN_TITLE, shortcutInfo.title);
                values.put(GameNameDbHelper.COLUMN_INTENT, shortcutInfo.intent);
                values.put(GameNameDbHelper.COLUMN_CONTAINER, shortcutInfo.container);
                values.put(GameNameDbHelper.COLUMN_PACKAGENAME, shortcutInfo.packageName);
                values.put(GameNameDbHelper.COLUMN_OPENCOUNT, shortcutInfo.openCount);
                // Booleans are stored as 1 or 0, and getAllShortcuts reads any value above 0 as
                // true.
                values.put(GameNameDbHelper.COLUMN_IS_DELETED, shortcutInfo.deleted ? 1 : 0);
                values.put(GameNameDbHelper.COLUMN_SORT_PRI, shortcutInfo.sortPri);
                values.put(GameNameDbHelper.COLUMN_IS_NEW_INSTALL, shortcutInfo.newInstall ? 1 : 0);
                id = database.insert(GameNameDbHelper.TABLE_NAME, null, values);
            } catch (Exception e) {
                if (Config.debug) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    /**
     * Removes every row but keeps the table. Because the id column is AUTOINCREMENT, new ids keep
     * counting up from the old highest id. SQL errors are printed only in debug builds.
     */
    public static void clearAll(Context context) {
        database = getDatabase(context);
        if (database != null) {
            try {
                database.execSQL("DELETE FROM " + GameNameDbHelper.TABLE_NAME);
            } catch (SQLException e) {
                if (Config.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the number of rows removed: 0 if no row has that package, and -1 if the database is
     * unavailable or the delete throws.
     */
    public static int delete(Context context, String packageName) {
        int deleted = -1;
        database = getDatabase(context);
        if (database != null) {
            try {
                deleted = database.delete(GameNameDbHelper.TABLE_NAME, GameNameDbHelper.COLUMN_PACKAGENAME + "=?",
                    new String[] { packageName });
            } catch(Exception e) {
                if(Config.debug) {
                    e.printStackTrace();
                }
            }
        }
        return deleted;
    }

    /**
     * Writes every column from the GameInfo, including packageName itself, onto rows whose
     * packageName matches. Returns the number of rows changed, 0 when the package has no row
     * (nothing is inserted), or -1 on failure.
     */
    public static int updateShortcut(Context context, GameInfo shortcutInfo) {
        int updated = -1;
        database = getDatabase(context);
        if (database != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(GameNameDbHelper.COLUMN_TITLE, shortcutInfo.title);
                values.put(GameNameDbHelper.COLUMN_INTENT, shortcutInfo.intent);
                values.put(GameNameDbHelper.COLUMN_CONTAINER, shortcutInfo.container);
                values.put(GameNameDbHelper.COLUMN_PACKAGENAME, shortcutInfo.packageName);
                values.put(GameNameDbHelper.COLUMN_OPENCOUNT, shortcutInfo.openCount);
                values.put(GameNameDbHelper.COLUMN_IS_DELETED, shortcutInfo.deleted ? 1 : 0);
                values.put(GameNameDbHelper.COLUMN_IS_NEW_INSTALL, shortcutInfo.newInstall ? 1 : 0);
                values.put(GameNameDbHelper.COLUMN_SORT_PRI, shortcutInfo.sortPri);
                updated = database.update(GameNameDbHelper.TABLE_NAME, values, GameNameDbHelper.COLUMN_PACKAGENAME + "=?",
                    new String[] { shortcutInfo.packageName });
            } catch(Exception e) {
                if (Config.debug) {
                    e.printStackTrace();
                }
            }
        }
        return updated;
    }

    /**
     * Reads every row's sort_pri and keeps the largest value, starting from 0. For example, rows
     * of 3, 7 and 5 give 7, while an empty table or one with only negative values gives 0.
     */
    public static int getMaxSortPri(Context context) {
        int sortPri = 0;
        database = getDatabase(context);
        if (database != null) {
            Cursor cursor = database.query(GameNameDbHelper.TABLE_NAME,
                    sortColumns,
                    null, null, null, null, null);
            // An exception partway through the scan is ignored, and the largest value found so far
            // is returned.
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        sortPri = Math.max(sortPri, cursor.getInt(0));
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return sortPri;
    }

    public static ArrayList<GameInfo> getAllShortcuts(Context context) {
        ArrayList<GameInfo> ret = new ArrayList<GameInfo>();
        database = getDatabase(context);
        if (database != null) {
            // Returns every row, including those flagged deleted, with openCount descending so the
            // most-opened games come first. SQLite sorts NULL lowest, so rows with NULL counts
            // come last.
            Cursor cursor = database.query(GameNameDbHelper.TABLE_NAME,
                    new String[] { GameNameDbHelper.COLUMN_ID,
                    GameNameDbHelper.COLUMN_TITLE,
                    GameNameDbHelper.COLUMN_INTENT,
                    GameNameDbHelper.COLUMN_CONTAINER,
                    GameNameDbHelper.COLUMN_PACKAGENAME,
                    GameNameDbHelper.COLUMN_OPENCOUNT,
                    GameNameDbHelper.COLUMN_IS_DELETED,
                    GameNameDbHelper.COLUMN_SORT_PRI,
                    GameNameDbHelper.COLUMN_IS_NEW_INSTALL },
                    null, null, null, null, GameNameDbHelper.COLUMN_OPENCOUNT + " desc");
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        GameInfo info = new GameInfo();
                        // _id is read without a NULL check because it is the autoincrement primary
                        // key.
                        info.id = cursor.getInt(0);
                        // NULL columns leave the GameInfo field defaults in place.
                        if (!cursor.isNull(1)) {
                            info.title = cursor.getString(1);
                        }
                        if (!cursor.isNull(2)) {
                            info.intent = cursor.getString(2);
                        }
                        if (!cursor.isNull(3)) {
                            info.container = cursor.getInt(3);
                        }
                        if (!cursor.isNull(4)) {
                            info.packageName = cursor.getString(4);
                        }
                        if (!cursor.isNull(5)) {
                            info.openCount = cursor.getInt(5);
                        }
                        if (!cursor.isNull(6)) {
                            info.deleted = cursor.getInt(6) > 0;
                        }
                        if (!cursor.isNull(7)) {
                            info.sortPri = cursor.getInt(7);
                        }
                        if (!cursor.isNull(8)) {
                            info.newInstall = cursor.getInt(8) > 0;
                        }
                        ret.add(info);
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ret;
    }
}
