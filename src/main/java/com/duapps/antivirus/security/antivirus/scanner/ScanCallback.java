/*
 * Receives scan start, stop and completion, plus threats either singly with an index and number or
 * as a list.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

interface ScanCallback {
    void onScanStarted();

    void onScanStopped();

    void onScanCompleted();

    void onThreatFound(final int index, final int number, final VirusLibrary.ScannedItem item);

    void onThreatsFound(final List<VirusLibrary.ScannedItem> items);
}
