package com.baidu.packagewatch;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.games.common.GameStatus;
import com.baidu.games.db.ServerGameDao;

/** The game box's knowledge of games: the packages that the server's game list marks as games. */
public class GameManager {
    public static boolean isGamePackage(String pkg, Context context) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        for (GameStatus game : ServerGameDao.queryGames(context)) {
            if (pkg.equals(game.packageName)) {
                return game.isGame;
            }
        }
        return false;
    }
}
