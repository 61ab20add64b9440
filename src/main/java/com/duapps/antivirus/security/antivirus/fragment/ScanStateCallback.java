/*
 * Reports scan state codes and counts of risky apps and junk files.
 */
package com.duapps.antivirus.security.antivirus.fragment;

/**
 * 扫描状态回调。
 */
public interface ScanStateCallback {
    void onStateChanged(int state);

    void onCountUpdated(int riskApp, int junkFile);
}
