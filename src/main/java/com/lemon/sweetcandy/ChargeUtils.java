package com.lemon.sweetcandy;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

/** Charging facts for the lock screen. */
public class ChargeUtils {

    /** The time until the battery is full, in seconds, or -1 when the system can't tell. */
    public static long getRemainingChargeTime(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return -1L;
        }
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        long millis = bm == null ? -1L : bm.computeChargeTimeRemaining();
        return millis < 0 ? -1L : millis / 1000L;
    }

    /** A device-status ring was tapped: the lock screen steps aside for what the ring opened. */
    public static void onInfoClicked(Context context) {
        LockScreenHelper.dismiss(context);
    }
}
