package com.duapps.scene;

import android.app.ActivityManager;
import android.content.Context;

import com.duapps.scene.temperature.CpuTemperatureManager;

/**
 * Memory in use and CPU temperature, as the scenes read them.
 */
public class MemoryUsage {

    /** Percent of the device memory in use, 0 before the SDK is set up. */
    public static int getPercent() {
        Context context = SceneSdk.getContext();
        if (context == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** CPU temperature in degrees Celsius, read now. */
    public static int getCpuTemperature() {
        return CpuTemperatureManager.getInstance().getCpuTemperatureInfo(true, false).getTemperature();
    }
}
