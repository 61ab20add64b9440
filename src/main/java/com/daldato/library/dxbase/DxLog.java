package com.daldato.library.dxbase;

import android.util.Log;

/** The library's log, written only when DxConfig.DEBUG is on. */
public final class DxLog {
    private static final String TAG = "DxLibrary";

    private DxLog() {
    }

    public static void debug(String msg) {
        if (DxConfig.DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg, Throwable tr) {
        if (DxConfig.DEBUG) {
            Log.d(TAG, msg, tr);
        }
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
