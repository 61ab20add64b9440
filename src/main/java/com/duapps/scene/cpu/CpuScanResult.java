package com.duapps.scene.cpu;

import com.duapps.scene.app.RunningAppInfo;

import java.util.List;

/** What a CPU scan found: the running apps that heat the CPU and the CPU temperature (°C). */
public class CpuScanResult {
    private final List<RunningAppInfo> apps;
    private final double temperature;

    public CpuScanResult(List<RunningAppInfo> apps, double temperature) {
        this.apps = apps;
        this.temperature = temperature;
    }

    public List<RunningAppInfo> getApps() {
        return apps;
    }

    public double getTemperature() {
        return temperature;
    }
}
