package com.duapps.scene.cpu;

/** Told, on the main thread, of a CPU scan's result and of the end of a cooling. */
public interface CpuScanListener {
    void onAppsScanned(CpuScanResult result);

    void onCoolDownFinished(double cooledTemp, double originalTemp);
}
