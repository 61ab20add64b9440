package com.baidu.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPrefs {
	private static final Object lock = new Object();
	private static SharedPreferences prefs = null;

	public static boolean getHqgsFlag(final Context context) {
        return getBoolean(context, "sdk_hqgs", false);
    }

    public static void setHqgsFlag(final Context context,
            final boolean booleanFlag) {
        putBoolean(context, "sdk_hqgs", booleanFlag);
    }
    
    public static boolean getHsScdFlag(final Context context) {
        return getBoolean(context, "sdk_hs_scd", false);
    }

    public static void setHsScdFlag(final Context context,
            final boolean booleanFlag) {
        putBoolean(context, "sdk_hs_scd", booleanFlag);
    }

    private static void initPrefs(final Context context) {
        if (context == null) {
            if (Config.debug) {
                throw new NullPointerException();
            }
        }
        else if (prefs == null) {
            synchronized (lock) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences("sdk_gmk_sp",
                            Context.MODE_PRIVATE);
                }
            }
        }
    }

    /**
     * Saves a boolean flag into shared preferences.
     * 
     * @param context
     *        the {@link Context}.
     * @param key
     *        the key.
     * @param value
     *        the value.
     */
    public static void putBoolean(final Context context, final String key,
            final boolean value) {
        initPrefs(context);
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Gets a boolean flag from shared preferences.
     * 
     * @param context
     *        the {@link Context}.
     * @param key
     *        the key.
     * @param def
     *        the default value if the key is not found.
     * @return the value.
     */
    public static boolean getBoolean(final Context context, final String key,
            final boolean def) {
        initPrefs(context);
        return prefs.getBoolean(key, def);
    }
}
