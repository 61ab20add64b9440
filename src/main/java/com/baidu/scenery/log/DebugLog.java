package com.baidu.scenery.log;

/** The grid SDK's name for the scenery log; the switch is the one of com.baidu.scenery.util.DebugLog. */
public class DebugLog {
    public static boolean isDebug() {
        return com.baidu.scenery.util.DebugLog.isDebug();
    }

    public static boolean isEnabled() {
        return com.baidu.scenery.util.DebugLog.isEnabled();
    }

    public static void debug(String tag, String msg) {
        com.baidu.scenery.util.DebugLog.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        com.baidu.scenery.util.DebugLog.info(tag, msg);
    }
}
