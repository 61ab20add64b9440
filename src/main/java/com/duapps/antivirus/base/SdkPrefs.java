/*
 * Stores ints in a private preferences file. The file is opened on first use and cached in a
 * static, so only the first call's context is actually used.
 */
package com.duapps.antivirus.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPrefs {
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs(Context context) {
        if(prefs == null) {
            prefs = context.getSharedPreferences("antivirus_sdk_db_prefs", Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static void putInt(Context context, String key, int value) {
        // The write is handed to EditorUtil.applyEditor rather than committed here.
        EditorUtil.applyEditor(getPrefs(context).edit().putInt(key, value));
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }
}
