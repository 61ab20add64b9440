/*
 * Callback pair for pausing and resuming a scan.
 */
package com.duapps.antivirus.security.antivirus.view;

public interface ScanListener {
    /**
     * 暂停扫描
     */
    void onPause();

    /**
     * 恢复扫描
     */
    void onResume();

}
