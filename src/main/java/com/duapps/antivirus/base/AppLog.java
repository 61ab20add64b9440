package com.duapps.antivirus.base;

/**
 * The app's debug log under short names; each call goes to Logger's debug or info level.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void d(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void log(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }

    public static void logThread(Thread thread) {
        Logger.logStackTrace(thread);
    }
}
