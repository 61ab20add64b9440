package com.baidu.scenery.dispatcher;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.dispatcher.battery.Scenery;
import com.baidu.scenery.dispatcher.battery.SceneryRegistry;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.prefetch.AdRequestManager;

/**
 * The scenery worker: one background thread on which the triggers' scenes are checked and run.
 * A scene is looked up by name in SceneryRegistry; it runs when it is enabled and its shouldShow
 * passes.
 */
public class SceneryHandler {
    private static SceneryHandler instance;
    private final Handler handler;

    private SceneryHandler() {
        HandlerThread thread = new HandlerThread("scenery");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized SceneryHandler getInstance() {
        if (instance == null) {
            instance = new SceneryHandler();
        }
        return instance;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delay) {
        handler.postDelayed(task, delay);
    }

    public void dispatchScene(String name, Bundle extras) {
        dispatchSceneDelayed(name, extras, 0);
    }

    public void dispatchSceneDelayed(final String name, final Bundle extras, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runScene(name, extras);
            }
        }, delay);
    }

    /** A scene that could not show yet asks to be checked again later with the same extras. */
    public void postScenery(String name, Bundle extras, long delay) {
        dispatchSceneDelayed(name, extras, delay);
    }

    /**
     * An outside event, handled on the worker: a Wi-Fi connection ("wifi") refreshes the popups'
     * ads (AdRequestManager keeps to its own pace).
     */
    public void notifyEvent(final String event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("wifi".equals(event)) {
                    AdRequestManager.getInstance().requestAds();
                }
            }
        });
    }

    /** Checks and runs the named scene now, on the calling thread; true when it was shown. */
    boolean runScene(String name, Bundle extras) {
        Scenery scenery = SceneryRegistry.getInstance().getExecutor(name);
        if (scenery == null || !scenery.isEnabled()) {
            if (SceneryLog.isEnabled()) {
                SceneryLog.info("scenery", name + " is not registered or not enabled");
            }
            return false;
        }
        DispatchHelper.addSceneRequestTimes(SceneryConfig.getContext(), name);
        Bundle bundle = extras == null ? new Bundle() : extras;
        return scenery.shouldShow(bundle) && scenery.handleScenery(bundle);
    }
}
