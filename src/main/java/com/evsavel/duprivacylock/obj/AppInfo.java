package com.evsavel.duprivacylock.obj;

import android.graphics.drawable.Drawable;

/**
 * A row of the lock list: an app (a row of the apps_lock table) or a system switch (type 1, key
 * "wifi", "bluetooth" or "mobile").
 */
public class AppInfo {
    public String packageName;
    public String label;
    public Drawable icon;
    /** When the row was added. */
    public long time;
    /** Place in the recommended list, -1 when not recommended. */
    public int recommend;
    /** 0 for an app listed for locking (every app row is). */
    public int show;
    /** 0 locked, 1 not locked. */
    public int lockState = 1;
    /** Id of the package in the ID table, -1 when it has none. */
    public int packageId = -1;
    /** 0 an app, 1 a system switch. */
    public int type;
    /** The switch of a system row. */
    public String key;
    /** Order of the row in the list. */
    public int rank;
}
