package com.duapps.antivirus.security.antivirus.fragment;

/**
 * Whether a quick scan is on screen; QuickScanController sets it while its scan runs.
 */
public class ScanState {
    private static volatile boolean running;

    public static boolean isRunning() {
        return running;
    }

    static void setRunning(boolean isRunning) {
        running = isRunning;
    }
}
