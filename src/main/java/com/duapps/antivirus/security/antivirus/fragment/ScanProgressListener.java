package com.duapps.antivirus.security.antivirus.fragment;

/**
 * Receives stage changes, item counts and completion of a scan.
 */
public interface ScanProgressListener {
    void onStageChanged(int stage);
    void onCountUpdated(int currentItems, int totalItems);
    void onScanDone();
}
