package com.duapps.scene.memory;

import android.content.Context;
import android.os.Bundle;

import com.duapps.scene.DrawableResources;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneSdk;
import com.duapps.utils.PackageInstallChecker;

/**
 * Battery low: the level (extra "battery_level", from BatteryInfoReceiver) is at or below the
 * threshold (default 20 %) while not charging.
 */
public class BatteryLowScene extends SceneBase {
    private int level = 20;

    public BatteryLowScene() {
        loadPolicy(SceneSdk.getContext(), 6, 20);
    }

    @Override
    public SceneEventType getSceneType() {
        return SceneEventType.BATTERY_LOW;
    }

    @Override
    public boolean isSceneAvailable(Context context) {
        return policy.switchOn && !(policy.installEnable
                && PackageInstallChecker.isInstalled(context, "com.daldato.dxbs"));
    }

    @Override
    public void checkMemory(Context context, Bundle bundleData) {
        int current = bundleData.getInt(BatteryInfoKeys.LEVEL, -1);
        boolean plugged = bundleData.getBoolean(BatteryInfoKeys.PLUGGED, false);
        if (debugEnabled) {
            log("level " + current + " plugged " + plugged + " threshold " + policy.threshold);
        }
        if (current >= 0 && !plugged && current <= policy.threshold) {
            level = current;
            postNotification(context, bundleData);
        }
    }

    @Override
    public void postNotification(Context context, Bundle bundleData) {
        post(context, NotifyStrings.ds_scene_battery_low_title, level, level + "%",
                DrawableResources.ds_ic_notify_scene_power_low, DrawableResources.ds_ic_scene_power_low);
    }
}
