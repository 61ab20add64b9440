/*
 * Callbacks through which CoreDataSource reports scan progress, result lists, item changes and
 * SafetyState, mostly from runnables posted to the main looper.
 */
package com.evsavel.duprivacylock.c;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

public interface DataListener {

    void onScanStarted();

    void onScanProgress(float percent);

    void onStatusCounts(int pkgCnt, int pvcnt, int rpvcnt);

    void onResultAdded(ScanResultItem scanResultItem);

    void onResultRemoved(ScanResultItem scanResultItem);

    /**
     * risk and vir are CoreDataSource's live lists, not copies.
     */
    void onResultsChanged(List<ScanResultItem> risk, List<ScanResultItem> vir);

    /** A scan ended; risk and vir are its results. */
    void onResultsRemoved(List<ScanResultItem> risk, List<ScanResultItem> vir);

    void onStateChanged(SafetyState state);

    void onItemCleaning(ScanResultItem scanResultItem);

    /** Nothing is left to clean. */
    void onScanFinished();
}
