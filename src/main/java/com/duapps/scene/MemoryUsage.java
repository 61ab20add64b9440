package com.duapps.scene;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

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

    /** Seconds the battery is estimated to last, at 24 hours for a full charge. */
    public static long getBatteryRemainingSeconds(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? 100 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return level < 0 || scale <= 0 ? 0 : 24L * 3600 * level / scale;
    }
}
