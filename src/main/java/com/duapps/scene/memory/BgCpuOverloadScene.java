package com.duapps.scene.memory;

import android.content.Context;
import android.os.Bundle;

import com.duapps.scene.DrawableResources;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneHelper;
import com.duapps.scene.SceneProcessor;
import com.duapps.scene.SceneSdk;

/**
 * Background CPU overload: the CPU usage that SceneMonitor samples is at or above the threshold
 * (default 80 %), confirmed trigger.cpuCheckCount times trigger.cpuCheckInterval apart.
 */
public class BgCpuOverloadScene extends SceneBase {

    /** When SceneProcessor's CPU check counts a reading as high and how it confirms it. */
    public static class Trigger {
        public float value;
        public int cpuCheckCount = 3;
        public long cpuCheckInterval = 60 * 1000L;
    }

    public final Trigger trigger = new Trigger();
    private int usage;

    public BgCpuOverloadScene() {
        loadPolicy(SceneSdk.getContext(), 6, 80);
        trigger.value = policy.threshold / 100f;
    }

    /** The scene as SceneProcessor holds it, or null when it is not available. */
    public static SceneBase getScene() {
        return SceneProcessor.getInstance().getScene(SceneEventType.BG_CPU_OVERLOAD);
    }

    @Override
    public SceneEventType getSceneType() {
        return SceneEventType.BG_CPU_OVERLOAD;
    }

    @Override
    public boolean isSceneAvailable(Context context) {
        return policy.switchOn;
    }

    @Override
    public void checkMemory(Context context, Bundle bundleData) {
        float total = SceneHelper.cpuTotalTime;
        int current = total > 0 ? (int) (SceneHelper.cpuBusyTime * 100 / total) : 0;
        if (debugEnabled) {
            log("cpu usage " + current + "%, threshold " + policy.threshold);
        }
        if (current >= policy.threshold) {
            usage = current;
            postNotification(context, bundleData);
        }
    }

    @Override
    public void postNotification(Context context, Bundle bundleData) {
        post(context, NotifyStrings.ds_scene_cpu_overload_title, usage, usage + "%",
                DrawableResources.ds_ic_notify_scene_cpu, DrawableResources.ds_ic_scene_cpu);
    }
}
