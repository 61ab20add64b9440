package com.baidu.scenery;

import com.baidu.scenery.util.DebugLog;

/** The screen receiver's view of the scenery stats switches. */
public class SceneryStatsClient {
    public static boolean isDebug() {
        return DebugLog.isDebug();
    }
}
