package com.rensaza.service.util;

import android.util.Log;

/**
 * Debug log of the caller-ID SDK.
 */
public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
