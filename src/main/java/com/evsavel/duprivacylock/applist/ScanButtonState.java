package com.evsavel.duprivacylock.applist;

import com.duapps.antivirus.base.AntivirusApp;

/**
 * Report-SDK style counter that the lock service resets when the screen comes on with new private
 * call records: the reset is counted through the lock's analytics front (the service flushes it
 * right after).
 */
public class ScanButtonState {
    private static final ScanButtonState instance = new ScanButtonState();

    public static ScanButtonState getInstance() {
        return instance;
    }

    public void reset() {
        StatsReporter.getInstance(AntivirusApp.getInstance()).addValue("phone", "new_private_calls", 1);
    }
}
