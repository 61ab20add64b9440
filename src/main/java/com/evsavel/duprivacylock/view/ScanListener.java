package com.evsavel.duprivacylock.view;

/**
 * Told by NewTopScanView when its scan animation starts showing and when it ends.
 */
public interface ScanListener {
    void onScanStart();

    void onScanEnd();
}
