package com.lemon.sweetcandy.util;

import android.content.Context;

/** Whether the lock screen's ad trigger (the plane) may show: only with a trigger ad slot set. */
public class LockScreenConfig {
    public static boolean isEnabled(Context context) {
        return AdIds.TRIGGER_SID > 0;
    }
}
