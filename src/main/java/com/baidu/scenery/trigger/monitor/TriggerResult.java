/*
 * Value holder for two readings, a primaryOnly flag, a list of entries, and a temperature that
 * TriggerManager sets after construction.
 */
package com.baidu.scenery.trigger.monitor;

import java.util.List;

public class TriggerResult {
    private double primary, secondary;
    private List<TriggerEntry> items;
    private boolean primaryOnly = false;
    /** The device's (CPU) temperature in °C when the sample was taken. */
    int temperature;

    public TriggerResult(double primary, double secondary, boolean primaryOnly,
            List<TriggerEntry> items) {
        super();
        this.primary = primary;
        this.secondary = secondary;
        this.items = items;
        this.primaryOnly = primaryOnly;
    }

    /**
     * Casting truncates toward zero: with primary 12.7 and secondary 30.6, primaryOnly gives 12,
     * otherwise (int) 43.3 gives 43.
     */
    public int getCount() {
        int value = 0;
        if (primaryOnly) {
            value = (int) primary;
        } else {
            value = (int) (secondary + primary);
        }
        return value;
    }

    public int getTemperature() {
        return temperature;
    }
}
