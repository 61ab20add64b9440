/*
 * Holds the process-wide map from scenery name to Scenery instance, in a lazily created singleton.
 * Every method is synchronized on that one instance, and the LinkedHashMap keeps sceneries in the
 * order they were first added.
 */
package com.baidu.scenery.dispatcher.battery;

import android.text.TextUtils;

import com.baidu.scenery.helper.SceneryLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 场景注册器
 */
public class SceneryRegistry {

    private static SceneryRegistry getInstance = null;
    private final Map<String, Scenery> executors = new LinkedHashMap<String, Scenery>();

    private SceneryRegistry() {
    }

    public synchronized static SceneryRegistry getInstance() {
        if (getInstance == null) {
            getInstance = new SceneryRegistry();
        }
        return getInstance;
    }

    public synchronized Scenery getExecutor(String scenery) {
        // Null or empty names return null, as does any name never added.
        if (TextUtils.isEmpty(scenery)) {
            return null;
        }
        return executors.get(scenery);
    }

    public synchronized void addExecutors(Map<String, Scenery> newExecutors) {
        // A null or empty map clears every registered scenery instead of being ignored. A
        // non-empty map adds entries and replaces those with the same name, keeping both their
        // original order and any entries it does not mention.
        if (newExecutors == null || newExecutors.isEmpty()) {
            executors.clear();
        } else {
            executors.putAll(newExecutors);
        }
        if (SceneryLog.isEnabled()) {
            SceneryLog.info("scenery", "mExecutors.size() =  " + executors.size());
        }
    }

    public synchronized void clear() {
        executors.clear();
    }

}
