/*
 * Stores and lists per-package game flags in scenery_games_from_server.db. A static helper and a
 * static database handle are created on first use and then reused by every call. insertGames loops
 * over insertGame, and queryGames reads every row back into a GameStatus. Errors while opening,
 * inserting or reading rows are caught and printed only in debug builds, so callers get -1 or a
 * partial or empty list instead.
 */
package com.baidu.games.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.baidu.games.common.GameStatus;
import com.baidu.util.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerGameDao {
    private static ServerGameDbHelper serverHelper;

    private static SQLiteDatabase database;

    /**
     * Only the first caller's Context builds the helper. If opening fails, database stays null,
     * and the next call tries to open it again.
     */
    private static SQLiteDatabase getDatabase(Context context) {
        if (serverHelper == null) {
            serverHelper = new ServerGameDbHelper(context);
        }
        if (null == database) {
            try {
                database = serverHelper.getWritableDatabase();
            } catch(SQLiteException e) {
                if(Config.debug) {
                    e.printStackTrace();
                }
            }
        }
        return database;
    }

    public static long insertGame(Context context, GameStatus game) {
        long id = -1;
        database = getDatabase(context);
        if (database != null) {
            try {
                ContentValues values = new ContentValues();
                values.put(ServerGameDbHelper.COLUMN_PACKAGENAME, game.packageName);
                values.put(ServerGameDbHelper.COLUMN_IS_GAME, game.isGame ? 1 : 0);
                // Returns the new row id, or -1 if the insert fails. A packageName that already
                // exists hits the table's UNIQUE ON CONFLICT IGNORE rule, so the stored is_game
                // value is not replaced.
                id = database.insert(ServerGameDbHelper.TABLE_NAME, null, values);
            } catch (Exception e) {
                if (Config.debug) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    public static void insertGames(Context context, List<GameStatus> games) {
        // A null list is ignored. Each game is inserted on its own with no enclosing transaction,
        // so one failure does not stop the rest.
        if (games != null) {
            Iterator<GameStatus> iterator = games.iterator();
            while (iterator.hasNext()) {
                GameStatus status = iterator.next();
                insertGame(context, status);
            }
        }
    }

    public static ArrayList<GameStatus> queryGames(Context context) {
        ArrayList<GameStatus> gameList = new ArrayList<GameStatus>();
        database = getDatabase(context);
        if (database != null) {
            // With no selection or ordering, every row comes back in SQLite's order. Column 0
            // (_id) is fetched but not read.
            Cursor cursor = database.query(ServerGameDbHelper.TABLE_NAME,
                    new String[] {
                    ServerGameDbHelper.COLUMN_ID,
                    ServerGameDbHelper.COLUMN_PACKAGENAME,
                    ServerGameDbHelper.COLUMN_IS_GAME,
                    },
                    null, null, null, null, null);
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        GameStatus game = new GameStatus();
                        // NULL columns leave GameStatus's own defaults in place. Any stored
                        // is_game above 0 reads as true.
                        if (!cursor.isNull(1)) {
                            game.packageName = cursor.getString(1);
                        }
                        if (!cursor.isNull(2)) {
                            game.isGame = cursor.getInt(2) > 0;
                        }
                        gameList.add(game);
                    }
                }
            } catch (Exception e) {
                if (Config.debug) {
                    e.printStackTrace();
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return gameList;
    }
}
