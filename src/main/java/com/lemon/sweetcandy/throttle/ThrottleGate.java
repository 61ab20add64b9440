package com.lemon.sweetcandy.throttle;

import android.os.SystemClock;

/**
 * Static, unsynchronized state shared process-wide; callers must serialize access themselves.
 */
public class ThrottleGate {

    private static int count = 0; // value reported by getCount()
    private static long lastUpdateMillis; // time of the last pending update
    private static int pending = 0; // value recorded while disabled
    private static boolean enabled = false;

    /**
     * Enables or disables the gate. When enabled, the pending value is taken
     * over only if it was recorded within the last 3 seconds.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
        if (on) {
            // A pending value older than 3000 ms of elapsed realtime is dropped, e.g. recorded at
            // 10000 and enabled at 13500 gives count 0.
            if (SystemClock.elapsedRealtime() - lastUpdateMillis > 3000) {
                count = 0;
            } else {
                count = pending;
            }
            // Clearing the time means a later enable without a fresh update sees an old stamp and
            // resets to 0.
            lastUpdateMillis = 0;
        } else {
            count = 0;
        }

    }

    /**
     * Records a pending value; ignored while the gate is enabled.
     */
    public static void updatePending(int value) {
        if (!enabled) {
            pending = value;
            lastUpdateMillis = SystemClock.elapsedRealtime();
        }
    }

    public static int getCount() {
        return count;
    }

}
