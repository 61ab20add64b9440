package com.duapps.search.internal.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A utility class to print search log messages for debugging purpose.
 */
public class DebugLog {

    /**
     * Public and mutable, so callers can turn logging on at runtime; all three log methods check
     * it.
     */
    public static boolean debugEnabled = false;

    private static final String LOG_TAG = "Du_Search";

    public static void logDebug(String subTag, String message) {
        // Print all debug messages if debug mode is enabled
        if (debugEnabled) {
            Log.d(LOG_TAG, formatMessage(subTag, message));
        }
    }

    public static void logError(String subTag, String message) {
        // Print error messages only if debug mode is enabled
        if (debugEnabled)
            Log.e(LOG_TAG, formatMessage(subTag, message));
    }

    public static void logException(String subTag, String message, Throwable throwable) {
        // Print exception messages only if debug mode is enabled
        if (debugEnabled)
            Log.e(LOG_TAG, formatMessage(subTag, message + " Exception: " + stackTraceToString(throwable)));
    }

    /**
     * For example subTag "A" and message "m" give "[A] m".
     */
    private static String formatMessage(String subTag, String message) {
        return "[" + subTag + "] " + message;
    }

    private static String stackTraceToString(Throwable throwable) {
        // 1024 is only the initial buffer size; the writer grows for longer traces.
        StringWriter writer = new StringWriter(1024);
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

}
