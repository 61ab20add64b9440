package com.baidu.scenery.utils;

import com.baidu.scenery.util.DebugLog;

/** The screen receiver's name for the scenery log. */
public class SceneryLogger {
    public static void debug(String tag, String msg) {
        DebugLog.debug(tag, msg);
    }
}
