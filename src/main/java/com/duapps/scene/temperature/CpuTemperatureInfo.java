package com.duapps.scene.temperature;

/**
 * One CPU temperature reading in °C, with the time it was taken. {@link #getCoolData()} is what
 * the cooler page hands back to {@link CpuTemperatureManager#saveCoolData} after cooling.
 */
public class CpuTemperatureInfo {
    private final int temperature;
    private final long time;

    public CpuTemperatureInfo(int temperature, long time) {
        this.temperature = temperature;
        this.time = time;
    }

    public int getTemperature() {
        return temperature;
    }

    public long getTime() {
        return time;
    }

    /** The record of a cooling done at this reading's temperature. */
    public CpuTemperatureInfo getCoolData() {
        return new CpuTemperatureInfo(temperature, System.currentTimeMillis());
    }
}
