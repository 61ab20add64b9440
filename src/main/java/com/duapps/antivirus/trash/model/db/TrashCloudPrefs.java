/*
 * Static accessors over the private trash_cloud SharedPreferences file, which is opened lazily
 * from the application instance and cached for the life of the process. Each accessor calls
 * getPrefs first so the cached field is set before use. Writes go through apply, which stores the
 * change in the background.
 */
package com.duapps.antivirus.trash.model.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.antivirus.base.AntivirusApp;

public class TrashCloudPrefs {

    private static SharedPreferences prefs = null;
    private static Context context = null;

    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            context = AntivirusApp.getInstance();
            prefs = context.getSharedPreferences("trash_cloud", Context.MODE_PRIVATE);
        }
        return prefs;
    }


    public static int getUpdateCount() {
        getPrefs();
        // The count starts at 1 when nothing is stored, the same value resetUpdateCount writes
        // back.
        return prefs.getInt("update_t", 1);
    }

    public static void incrementUpdateCount() {
        getPrefs();
        // From an unset value, 1 is read and 2 stored; each call adds one to whatever is stored.
        int r = prefs.getInt("update_t", 1);
        prefs.edit().putInt("update_t", ++r).apply();
    }

    public static void resetUpdateCount() {
        getPrefs();
        prefs.edit().putInt("update_t", 1).apply();
    }

    public static long getUpdateTime() {
        getPrefs();
        // Returns 0 until setUpdateTime has been called.
        return prefs.getLong("update_time", 0);
    }

    public static void setUpdateTime(long updateTime) {
        getPrefs();
        prefs.edit().putLong("update_time", updateTime).apply();
    }

    public static void setCloudId(long cloudId) {
        getPrefs();
        prefs.edit().putLong("cloud_id", cloudId).apply();
    }

    public static long getCloudId() {
        getPrefs();
        return prefs.getLong("cloud_id", 0);
    }

    public static void setUnClean(long unClean){
        getPrefs();
        prefs.edit().putLong("un_clean",unClean).apply();
    }

    public static long getUnClean(){
        getPrefs();
        return prefs.getLong("un_clean",0);
    }

    public static void setAlreadyCloudyScan(boolean scan){
        getPrefs();
        prefs.edit().putBoolean("already_cloudy_scan",scan).apply();
    }
}
