package com.duapps.antivirus.trash;

import android.content.Context;

/**
 * Integer settings of the junk cleaner, such as the installed rules-database version.
 */
public class TrashConfig {
    public static int getInt(Context context, String key, int def) {
        return context.getSharedPreferences("trash_config", Context.MODE_PRIVATE).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        context.getSharedPreferences("trash_config", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
