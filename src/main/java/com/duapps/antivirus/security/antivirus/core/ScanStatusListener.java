package com.duapps.antivirus.security.antivirus.core;

/**
 * Hears the scan service's progress: a scan starting at an offset on a path, and messages about a
 * path (message 2: the path was cleaned).
 */
public interface ScanStatusListener {
    void onScanStart(int offset, String path);

    void onScanMessage(int what, String path);
}
