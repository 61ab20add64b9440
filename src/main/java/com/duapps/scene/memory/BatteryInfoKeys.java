package com.duapps.scene.memory;

/**
 * Extras of the bundle that BatteryInfoReceiver hands to the battery scenes.
 */
public interface BatteryInfoKeys {
    String LEVEL = "battery_level";
    String PLUGGED = "battery_plugged";
}
