package com.baidu.games.common;

/** A game shortcut of the game box, as ShortcutDao stores it. */
public class GameInfo {
    public int id;
    public String title;
    public String intent;
    public int container;
    public String packageName;
    public int openCount;
    public boolean deleted;
    public int sortPri;
    public boolean newInstall;
}
