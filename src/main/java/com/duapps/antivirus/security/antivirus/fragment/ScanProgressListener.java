/*
 * Receives scan stage, item progress counts and reset requests.
 */
package com.duapps.antivirus.security.antivirus.fragment;

public interface ScanProgressListener {
    void setState(int stage);
    void updateCounts(int currentItems, int totalItems);
    void reset();
}
