package com.lemon.sweetcandy.util;

/**
 * Told each new battery reading. Its users implement it under three names; each default passes
 * the reading on to the next, so whichever one a user implements is called.
 */
public interface BatteryListener {
    default void onBatteryChanged(BatteryStatus status) {
        updateChargeState(status);
    }

    default void updateChargeState(BatteryStatus status) {
        onBatteryStatusChanged(status);
    }

    default void onBatteryStatusChanged(BatteryStatus status) {
    }
}
