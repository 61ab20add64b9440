package com.baidu.games.common;

/** Whether the server counts a package as a game, as ServerGameDao stores it. */
public class GameStatus {
    public String packageName;
    public boolean isGame;
}
