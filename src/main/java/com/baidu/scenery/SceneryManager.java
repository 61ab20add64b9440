package com.baidu.scenery;

import android.content.Context;

import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.trigger.PeriodTrigger;

/**
 * Starts the scenery SDK: the host hands it a SceneryConfig, then its app key; the key starts the
 * periodic scene checks (memory, temperature) on the scenery worker.
 */
public class SceneryManager {
    private static SceneryConfig config;
    private static boolean started;

    public static synchronized void init(SceneryConfig sceneryConfig) {
        config = sceneryConfig;
    }

    public static synchronized void init(Context context, String appKey) {
        if (config == null) {
            config = new SceneryConfig(context, appKey);
        }
        if (started) {
            return;
        }
        started = true;
        if (SceneryLog.isEnabled()) {
            SceneryLog.info("scenery", "scenery sdk start, app " + config.appId + ", sid " + config.sid);
        }
        PeriodTrigger.start(context.getApplicationContext());
    }
}
