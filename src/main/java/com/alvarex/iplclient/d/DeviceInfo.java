package com.alvarex.iplclient.d;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

/**
 * Device state for the context report: battery, storage, memory, uptime, SIM, network and power.
 */
public final class DeviceInfo {
    public enum SimState { ABSENT, READY, UNKNOWN }

    public enum NetType {
        NONE(0), WIFI(1), MOBILE(2), OTHER(3);
        private final int value;

        NetType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PlugState {
        UNPLUGGED(0), AC(1), USB(2), WIRELESS(4);
        private final int value;

        PlugState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private DeviceInfo() {
    }

    private static Intent battery(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Percent, or -1 when unknown. */
    public static int batteryLevel(Context context) {
        Intent batteryStatus = battery(context);
        int level = batteryStatus == null ? -1 : batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus == null ? -1 : batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Tenths of a degree Celsius, or -1 when unknown. */
    public static int batteryTemperature(Context context) {
        Intent batteryStatus = battery(context);
        return batteryStatus == null ? -1 : batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
    }

    public static long fsSpace(Context context) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getTotalBytes();
    }

    public static long fsSpaceFree(Context context) {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        return fs.getAvailableBytes();
    }

    /** Time since boot, in ms. */
    public static long duration(Context context) {
        return SystemClock.elapsedRealtime();
    }

    /** Time since boot that the device spent asleep, in ms. */
    public static long idle(Context context) {
        return SystemClock.elapsedRealtime() - SystemClock.uptimeMillis();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static long memory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long memoryFree(Context context) {
        return memoryInfo(context).availMem;
    }

    public static SimState simState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
        if (state == TelephonyManager.SIM_STATE_ABSENT) {
            return SimState.ABSENT;
        }
        return state == TelephonyManager.SIM_STATE_READY ? SimState.READY : SimState.UNKNOWN;
    }

    public static NetType netType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NetType.MOBILE : NetType.OTHER;
    }

    public static PlugState plugState(Context context) {
        Intent batteryStatus = battery(context);
        int plugged = batteryStatus == null ? 0 : batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return PlugState.AC;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return PlugState.USB;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return PlugState.WIRELESS;
            default:
                return PlugState.UNPLUGGED;
        }
    }
}
