package com.duapps.scene.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duapps.scene.CpuCoolActivity;
import com.duapps.scene.DrawableResources;
import com.duapps.scene.MemoryUsage;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneSdk;
import com.duapps.utils.PackageInstallChecker;

/**
 * CPU cooler: the CPU temperature (extra "extra_temper", else read now) is at or above the
 * threshold (default 45 °C).
 */
public class CpuCoolerScene extends SceneBase {
    private int temperature;

    public CpuCoolerScene() {
        loadPolicy(SceneSdk.getContext(), 6, 45);
    }

    @Override
    public SceneEventType getSceneType() {
        return SceneEventType.CPU_COOLER;
    }

    @Override
    public boolean isSceneAvailable(Context context) {
        return policy.switchOn && !(policy.installEnable
                && PackageInstallChecker.isInstalled(context, "com.duapps.coolermaster.cpucooler"));
    }

    @Override
    public void checkMemory(Context context, Bundle bundleData) {
        int current = bundleData.getInt("extra_temper", MemoryUsage.getCpuTemperature());
        if (debugEnabled) {
            log("cpu temperature " + current + ", threshold " + policy.threshold);
        }
        if (current >= policy.threshold) {
            temperature = current;
            postNotification(context, bundleData);
        }
    }

    @Override
    public void postNotification(Context context, Bundle bundleData) {
        post(context, NotifyStrings.ds_scene_cpu_cooler_title, temperature, temperature + "\u00b0C",
                DrawableResources.ds_ic_notify_scene_cpucool, DrawableResources.ds_ic_scene_cpucool);
    }

    /** The CPU cooler page, with the temperature that the notification told of. */
    @Override
    protected Intent getIntent(Context context) {
        return new Intent(context, CpuCoolActivity.class).putExtra("cpu_temp_value", (double) temperature);
    }
}
