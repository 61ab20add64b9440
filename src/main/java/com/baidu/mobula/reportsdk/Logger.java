/*
 * Wraps android.util.Log debug output behind a global static switch that starts enabled. Each
 * message is prefixed with the current thread name and the tag.
 */
package com.baidu.mobula.reportsdk;

import android.util.Log;

public class Logger {
    
    /**
     * log开关
     */
    private static boolean enabled = true;
    
    /**
     * 设置是否开启日志
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
    
    /**
     * 是否开启日志
     */
    public static boolean isEnabled() {
        return enabled;
    }
    
    /**
     * 打印调试日志
     */
    public static void logDebug(String tag, String log) {
        if (enabled) {
            Log.d(tag, buildLogMessage(tag, log));
        }
    }
    
    /**
     * 打印调试日志
     */
    public static void logDebugWithThrowable(String tag, String log, Throwable t) {
        if (enabled) {
            Log.d(tag, buildLogMessage(tag, log), t);
        }
    }

    /**
     * For thread "main", tag "GMS" and message "x", the result is "{main}[GMS] x". The same tag is
     * also passed to Log as its tag.
     */
    private static String buildLogMessage(String tag, final String msg) {
        return new StringBuffer()
                    .append("{")
                    .append(Thread.currentThread().getName())
                    .append("}")
                    .append("[")
                    .append(tag)
                    .append("] ")
                    .append(msg).toString();
    }
}
