/*
 * Writes every message under one fixed logcat tag and puts the caller's tag in brackets before it,
 * so tag "X" with message "m" logs as "[X] m".
 */
package com.daldato.applock.b;

import android.util.Log;

public class LogUtil {
    private final static String INTERNAL_TAG = "DX-AppLock";
    public static void debug(String tag, String msg){
        Log.d(INTERNAL_TAG, formatMessage(tag, msg));
    }

    public static void info(String tag, String msg){

        Log.i(INTERNAL_TAG, formatMessage(tag, msg));
    }

    public static void warn(String tag, String msg){
        Log.w(INTERNAL_TAG, formatMessage(tag, msg));
    }

    public static void error(String tag, String msg){
        Log.e(INTERNAL_TAG, formatMessage(tag, msg));
    }
    public static void error(String tag, String msg, Throwable tr){
        Log.e(INTERNAL_TAG, formatMessage(tag, msg), tr);
    }

    private static String formatMessage(String tag, String msg){
        return String.format("[%s] %s", tag, msg);
    }

    public static void debugFormat(String tag, String msgFormat, Object...args){
        log(Log.DEBUG, tag, msgFormat, args);
    }
    /**
     * msgFormat is expanded with String.format first, so a mismatched specifier throws. The plain
     * methods pass msg as an argument, so a % in it is printed as is.
     */
    public static void log(int priority, String tag, String msgFormat, Object...args){
        Log.println(priority, INTERNAL_TAG, formatMessage(tag, String.format(msgFormat, args)));
    }

}
