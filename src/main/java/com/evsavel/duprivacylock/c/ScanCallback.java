/*
 * Adapts scan-phase events from the scanner for CoreDataSource. Start, progress and completion are
 * forwarded as posted notices. App findings of level 4 or 3 are saved to AntivirusDatabase and
 * added through addResult. Non-app batches contribute their first item straight to the risk list.
 * Completion or cancellation clears the owner's scanning flag, which lets startClean run again and
 * turns per-item notices back on.
 */
package com.evsavel.duprivacylock.c;

import com.duapps.antivirus.security.antivirus.database.AntivirusDatabase;
import com.duapps.antivirus.security.antivirus.scanner.AppScanResultItem;
import com.duapps.antivirus.security.antivirus.scanner.ScanListenerAdapter;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

class ScanCallback extends ScanListenerAdapter {

    final CoreDataSource owner;

    ScanCallback(CoreDataSource owner) {
        this.owner = owner;
    }

    @Override
    public void onScanStarted() {
        owner.log("start scan.");
        owner.notifyScanStarted();
    }

    @Override
    public void onScanCompleted() {
        owner.log("scan finish.");
        owner.notifyScanFinished();
        owner.scanning = false;
    }

    @Override
    public void onItemFound(int category, int curScanNum, int totalScanNum, ScanResultItem scanResultItem) {
        // Progress as a float from 0 to 1; for example, item 30 of 120 gives 0.25. A totalScanNum
        // of 0 gives NaN or infinity here rather than an exception.
        float percent = 1.0f * curScanNum / totalScanNum;
        owner.notifyScanProgress(percent);

        if (category == 1 && scanResultItem != null) {
            if (scanResultItem.getLevel() == 4) {
                AppScanResultItem appScanResultItem = (AppScanResultItem) scanResultItem;
                AntivirusDatabase.getInstance(owner.context).saveScanResult(appScanResultItem.getPackageName(),
                        1, scanResultItem, null);
                owner.addResult(scanResultItem);
                owner.log("scan app result is " + scanResultItem);
            } else if (scanResultItem.getLevel() == 3) {
                AppScanResultItem appScanResultItem = (AppScanResultItem) scanResultItem;
                AntivirusDatabase.getInstance(owner.context).saveScanResult(appScanResultItem.getPackageName(),
                        1, scanResultItem, null);
                owner.addResult(scanResultItem);
                owner.log("scan app result is " + scanResultItem);
            }
        }
        owner.log("scan percent change,percent is " + percent);
    }

    @Override
    public void onScanCancelled() {
        super.onScanCancelled();
        owner.scanning = false;
    }

    @Override
    public void onItemsFound(int category, List<ScanResultItem> results) {
        if (category != 1) {
            if (results != null && !results.isEmpty()) {
                owner.log("scan not app risk " + results);
                // Only the first item of a non-app batch is kept, added directly to riskItems
                // without the level split or the per-item notice that addResult applies.
                owner.riskItems.add(results.get(0));
                owner.notifyDataChanged();
            }
        }
    }
}
