package com.duapps.scene.memory;

import android.content.Context;
import android.os.Bundle;

import com.duapps.scene.DrawableResources;
import com.duapps.scene.NotifyStrings;
import com.duapps.scene.SceneEventType;
import com.duapps.scene.SceneSdk;
import com.duapps.utils.PackageInstallChecker;

import java.util.ArrayDeque;

/**
 * Battery sharp decrease: the level fell by the threshold (default 3 points) or more within ten
 * minutes while not charging. Readings come from BatteryInfoReceiver.
 */
public class BatterySharpDecScene extends SceneBase {
    static final long WINDOW_MS = 10 * 60 * 1000L;
    /** Readings of the window: {time, level}. */
    private final ArrayDeque<long[]> readings = new ArrayDeque<long[]>();
    private int drop;

    public BatterySharpDecScene() {
        loadPolicy(SceneSdk.getContext(), 6, 3);
    }

    @Override
    public SceneEventType getSceneType() {
        return SceneEventType.BATTERY_SHARPDEC;
    }

    @Override
    public boolean isSceneAvailable(Context context) {
        return policy.switchOn && !(policy.installEnable
                && PackageInstallChecker.isInstalled(context, "com.daldato.dxbs"));
    }

    @Override
    public void checkMemory(Context context, Bundle bundleData) {
        int level = bundleData.getInt(BatteryInfoKeys.LEVEL, -1);
        if (level < 0) {
            return;
        }
        int found = record(System.currentTimeMillis(), level, bundleData.getBoolean(BatteryInfoKeys.PLUGGED, false));
        if (found >= policy.threshold) {
            drop = found;
            readings.clear();
            postNotification(context, bundleData);
        }
    }

    /** Adds a reading and gives the drop from the highest level of the window; charging clears it. */
    synchronized int record(long now, int level, boolean plugged) {
        if (plugged) {
            readings.clear();
            return 0;
        }
        while (!readings.isEmpty() && now - readings.peekFirst()[0] > WINDOW_MS) {
            readings.pollFirst();
        }
        readings.addLast(new long[]{now, level});
        long max = level;
        for (long[] r : readings) {
            max = Math.max(max, r[1]);
        }
        return (int) (max - level);
    }

    @Override
    public void postNotification(Context context, Bundle bundleData) {
        post(context, NotifyStrings.ds_scene_battery_sharpdec_title, drop, "-" + drop + "%",
                DrawableResources.ds_ic_notify_scene_power_consumption, DrawableResources.ds_ic_scene_power_consumption);
    }
}
