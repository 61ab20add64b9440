package com.evsavel.duprivacylock.applist;

import android.content.ContentValues;

import com.evsavel.duprivacylock.obj.AppInfo;

/**
 * An app as a row of the apps_lock table.
 */
public class LockAppValues {

    public static ContentValues toContentValues(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("name", appInfo.label);
        values.put("packageName", appInfo.packageName);
        values.put("time", appInfo.time);
        values.put("show", appInfo.show);
        values.put("type", appInfo.type);
        values.put("lock", appInfo.lockState);
        values.put("recommend", appInfo.recommend);
        return values;
    }
}
