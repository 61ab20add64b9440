package com.duapps.scene.temperature;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the CPU temperature from the kernel thermal zones (/sys/class/thermal/thermal_zoneN/temp,
 * in m°C or °C) and remembers the last cooling: for {@link #COOL_KEEP_MS} after a cooling, a
 * reading never shows more than the cooled temperature, so the page does not undo its result.
 */
public class CpuTemperatureManager {
    /** How long a cooling holds the reported temperature down. */
    public static final long COOL_KEEP_MS = 30 * 60 * 1000L;
    /** Used when no thermal zone gives a plausible value. */
    public static final int DEFAULT_TEMPERATURE = 36;

    private static CpuTemperatureManager instance;

    private File thermalRoot = new File("/sys/class/thermal");
    private CpuTemperatureInfo lastReading;
    private CpuTemperatureInfo coolData;

    public static synchronized CpuTemperatureManager getInstance() {
        if (instance == null) {
            instance = new CpuTemperatureManager();
        }
        return instance;
    }

    void setThermalRoot(File root) {
        thermalRoot = root;
    }

    /**
     * @param refresh read the sensors again (else the last reading, if any, is reused)
     * @param applyCool cap the value by a cooling done within {@link #COOL_KEEP_MS}
     */
    public synchronized CpuTemperatureInfo getCpuTemperatureInfo(boolean refresh, boolean applyCool) {
        long now = System.currentTimeMillis();
        if (refresh || lastReading == null) {
            lastReading = new CpuTemperatureInfo(readSensors(), now);
        }
        CpuTemperatureInfo info = lastReading;
        if (applyCool && coolData != null && now - coolData.getTime() < COOL_KEEP_MS
                && coolData.getTemperature() < info.getTemperature()) {
            info = new CpuTemperatureInfo(coolData.getTemperature(), now);
        }
        return info;
    }

    /** Records a cooling (temperature reached and when). */
    public synchronized void saveCoolData(CpuTemperatureInfo data) {
        coolData = data;
    }

    /** Highest plausible zone value (20–100 °C); {@link #DEFAULT_TEMPERATURE} when none. */
    int readSensors() {
        File[] zones = thermalRoot.listFiles();
        int best = -1;
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                int value = readCelsius(new File(zone, "temp"));
                if (value >= 20 && value <= 100 && value > best) {
                    best = value;
                }
            }
        }
        return best > 0 ? best : DEFAULT_TEMPERATURE;
    }

    private static int readCelsius(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            if (line == null) {
                return -1;
            }
            long raw = Long.parseLong(line.trim());
            return (int) (raw > 1000 ? raw / 1000 : raw);
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
    }
}
