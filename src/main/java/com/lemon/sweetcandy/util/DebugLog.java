package com.lemon.sweetcandy.util;

import android.util.Log;

/** Log output of the lock screen; DEBUG and enabled are the two names its callers test. */
public class DebugLog {
    public static boolean DEBUG = false;
    public static boolean enabled = DEBUG;

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Exception e) {
        Log.d(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
