package com.daldato.lazyswipe.utils;

import android.util.Log;

/** Log output of the swipe module; DEBUG and enabled are the two names its callers test. */
public class Logger {
    public static boolean DEBUG = false;
    public static boolean enabled = DEBUG;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Exception e) {
        Log.i(tag, msg, e);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
