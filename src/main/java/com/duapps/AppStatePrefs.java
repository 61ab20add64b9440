/*
 * Stores app state in one private SharedPreferences file, loaded once and kept in a static field.
 * The active time is write-once: setActiveTime ignores later values, and until one is stored
 * getActiveTime returns the current clock time. The user state defaults to -1, and isNewUser
 * treats any value of zero or below as new.
 */
package com.duapps;

import android.content.Context;
import android.content.SharedPreferences;

public class AppStatePrefs {

    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("prefs_file_default", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void setActiveTime(Context context, long activeTime) {
        SharedPreferences pref = getPrefs(context);
        if (!pref.contains("active_time")) {
            pref.edit().putLong("active_time", activeTime).apply();
        }
    }

    public static long getActiveTime(Context context) {
        return getPrefs(context).getLong("active_time", System.currentTimeMillis());
    }

    public static void setUserState(Context context, int state) {
        getPrefs(context).edit().putInt("user_state", state).apply();
    }

    public static int getUserState(Context context) {
        return getPrefs(context).getInt("user_state", -1);
    }

    /**
     * 是否新用户
     */
    public static boolean isNewUser(Context context) {
        return getUserState(context) <= 0;
    }
}
