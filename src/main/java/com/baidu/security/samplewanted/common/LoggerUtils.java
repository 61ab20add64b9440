/*
 * Thin wrapper over android.util.Log that writes nothing unless ScanConfig.DEBUG is true. Every
 * level logs under the fixed tag "avscan" and puts the caller's tag in brackets at the start of
 * the message. For example, i("db", "open") logs "[db] open" at info level. The overloads that
 * take a Throwable add the full stack trace to the message text.
 */
package com.baidu.security.samplewanted.common;

import android.util.Log;

import com.baidu.security.scansdk.config.ScanConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Descriptions: 系统打印日志
 */
public class LoggerUtils {

    public static final String TAG = "avscan";

    public static void v(String tag, String msg) {
        if (ScanConfig.DEBUG) {
            Log.v(TAG, getLogMsg(tag, msg));
        }
    }

    public static void d(String tag, String msg) {
        if (ScanConfig.DEBUG) {
            Log.d(TAG, getLogMsg(tag, msg));
        }
    }

    public static void i(String tag, String msg) {
        if (ScanConfig.DEBUG) {
            Log.i(TAG, getLogMsg(tag, msg));
        }
    }

    public static void w(String tag, String msg) {
        if (ScanConfig.DEBUG) {
            Log.w(TAG, getLogMsg(tag, msg));
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (ScanConfig.DEBUG) {
            Log.w(TAG, getLogMsg(tag, msg + " Exception: " + getExceptionMsg(e)));
        }
    }

    public static void e(String tag, String msg) {
        if (ScanConfig.DEBUG) {
            Log.e(TAG, getLogMsg(tag, msg));
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (ScanConfig.DEBUG) {
            Log.e(TAG, getLogMsg(tag, msg + " Exception: " + getExceptionMsg(e)));
        }
    }

    private static String getLogMsg(String tag, String msg) {
        return "[" + tag + "] " + msg;
    }

    /**
     * Prints the stack trace into a StringWriter, which starts with room for 1024 characters and
     * grows as needed, so the trace ends up as text inside one log message.
     */
    private static String getExceptionMsg(Throwable throwable) {
        StringWriter stringWriter = new StringWriter(1024);
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }
}
