package com.duapps.scene.cpu;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.scene.SceneSdk;

/** The last CPU cooling: when it ran, the temperature before it and the one it reached. */
public class CpuCoolPrefs {
    private static SharedPreferences prefs() {
        Context context = SceneSdk.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_scene_cpu_cool", Context.MODE_PRIVATE);
    }

    public static void setLastCoolTime(long time) {
        prefs().edit().putLong("last_cool_time", time).apply();
    }

    public static long getLastCoolTime() {
        return prefs().getLong("last_cool_time", 0);
    }

    public static void setCpuTemp(int temp) {
        prefs().edit().putInt("cpu_temp", temp).apply();
    }

    public static int getCpuTemp() {
        return prefs().getInt("cpu_temp", 0);
    }

    public static void setCooledTemp(int temp) {
        prefs().edit().putInt("cooled_temp", temp).apply();
    }

    public static int getCooledTemp() {
        return prefs().getInt("cooled_temp", 0);
    }
}
