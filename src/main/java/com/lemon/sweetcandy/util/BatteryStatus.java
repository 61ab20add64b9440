package com.lemon.sweetcandy.util;

import android.content.Intent;
import android.os.BatteryManager;

/** One reading of the battery: charging (non-zero while charging), plugged (the charger kind, 0 none), level in percent. */
public class BatteryStatus {
    public int charging;
    public int plugged;
    public int level;

    /** Reads an ACTION_BATTERY_CHANGED intent. */
    static BatteryStatus from(Intent intent) {
        BatteryStatus s = new BatteryStatus();
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        s.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        s.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                || s.plugged != 0 ? 1 : 0;
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        s.level = scale <= 0 ? 0 : intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale;
        return s;
    }
}
