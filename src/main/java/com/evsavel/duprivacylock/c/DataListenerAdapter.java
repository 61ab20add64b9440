/*
 * No-op implementation of every DataListener method, so subclasses such as StateListener override
 * only the callbacks they need.
 */
package com.evsavel.duprivacylock.c;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

public class DataListenerAdapter implements DataListener{
    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanProgress(float percent) {

    }

    @Override
    public void onStatusCounts(int pkgCnt, int pvcnt, int rpvcnt) {

    }

    @Override
    public void onResultAdded(ScanResultItem scanResultItem) {

    }

    @Override
    public void onResultRemoved(ScanResultItem scanResultItem) {

    }

    /**
     * CoreDataSource.addListener also calls this, and onStateChanged, synchronously at
     * registration time with the current data.
     */
    @Override
    public void onResultsChanged(List<ScanResultItem> risk, List<ScanResultItem> vir) {

    }

    @Override
    public void onResultsRemoved(List<ScanResultItem> risk, List<ScanResultItem> vir) {

    }

    @Override
    public void onStateChanged(SafetyState state) {

    }

    @Override
    public void onItemCleaning(ScanResultItem scanResultItem) {

    }

    @Override
    public void onScanFinished() {

    }
}
