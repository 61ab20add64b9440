package com.baidu.scenery.dispatcher.battery;

import android.content.Context;
import android.os.Bundle;

import com.baidu.scenery.SceneryConfig;
import com.baidu.scenery.helper.SceneryLog;
import com.baidu.scenery.helper.WindowPermissionUtils;

/**
 * Base of the popup scenes. A scene is on unless the cloud switched it off (SceneryConfig's
 * per-scene switch); it may show only when the SDK has a context and may draw over other apps.
 * Showing is the subclass's childHandleScenery, handed the package it recommends (built-in or, when
 * the cloud names one for the scene, the cloud's).
 */
public abstract class BaseScenery implements Scenery {
    protected String recommendPackage;
    public int priority;
    public boolean oneShot;

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public boolean isOneShot() {
        return oneShot;
    }

    @Override
    public boolean isEnabled() {
        Context context = SceneryConfig.getContext();
        return context != null && SceneryConfig.isEnabled(context, getName());
    }

    @Override
    public boolean shouldShow(Bundle bundle) {
        Context context = SceneryConfig.getContext();
        boolean allowed = context != null && WindowPermissionUtils.canDrawOverlays(context);
        if (!allowed) {
            log("no context or no overlay permission");
        }
        return allowed;
    }

    @Override
    public boolean handleScenery(Bundle bundle) {
        log("show");
        return childHandleScenery(bundle);
    }

    protected abstract String getRecommendPackage();

    /** The package the cloud recommends for this scene (key "<scene>_pkg" of "scenery_config"). */
    protected String getCloudRecommendPackage() {
        Context context = SceneryConfig.getContext();
        return context == null ? getRecommendPackage() : context.getSharedPreferences("scenery_config",
                Context.MODE_PRIVATE).getString(getName() + "_pkg", getRecommendPackage());
    }

    protected abstract boolean childHandleScenery(Bundle bundle);

    protected void log(String msg) {
        if (SceneryLog.isEnabled()) {
            SceneryLog.info("scenery", getName() + ": " + msg);
        }
    }
}
