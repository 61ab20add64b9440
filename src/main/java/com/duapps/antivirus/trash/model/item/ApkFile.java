package com.duapps.antivirus.trash.model.item;

/**
 * An APK file on storage. flags: FLAG_BROKEN (cannot be parsed), FLAG_OLD (an older version than
 * the one installed), FLAG_INSTALLED (the same or a newer version is installed).
 */
public class ApkFile extends TrashFile {
    public static final int FLAG_BROKEN = 1;
    public static final int FLAG_OLD = 2;
    public static final int FLAG_INSTALLED = 4;

    public int flags;
    public int versionCode;
    public String versionName;
    public long time;

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
