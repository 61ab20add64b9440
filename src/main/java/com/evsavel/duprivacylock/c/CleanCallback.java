/*
 * Receives clean-phase events from the scanner and turns them into CoreDataSource state. It
 * toggles the shared cleaning flag, tallies each cleaned item into the owner's dangerCount or
 * riskCount, and drops cleaned items from the owner's lists. It also decides whether a finished
 * clean is announced to listeners.
 */
package com.evsavel.duprivacylock.c;

import com.duapps.antivirus.security.antivirus.scanner.EmptyCleanListener;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

class CleanCallback extends EmptyCleanListener {
    final CoreDataSource owner;

    CleanCallback(CoreDataSource owner) {
        this.owner = owner;
    }

    @Override
    public void onScanStart() {
        owner.cleaning = true;
    }

    @Override
    public void onScanResults(int category, List<ScanResultItem> results) {
        if (results != null) {
            for (ScanResultItem scanResultItem : results) {
                // Level 4 items count toward dangerCount and every other level toward riskCount,
                // the same split CoreDataSource uses between its two lists.
                if (scanResultItem.getLevel() == 4) {
                    owner.dangerCount++;
                } else {
                    owner.riskCount++;
                }
            }
            owner.removeResults(results);
        }
    }

    @Override
    public void onScanEnd() {
        owner.log("onModuleCleanFinish().");
        owner.cleaning = false;
        // A single-item clean started by cleanItem skips the finished notice here. The flag is
        // cleared afterwards so the next batch clean reports normally.
        if (!owner.singleCleaning) {
            owner.notifyCleanDone();
        }
        owner.singleCleaning = false;
    }

    @Override
    public void onAllTasksDone() {
        owner.log("onModuleCleanCanceled().");
        owner.cleaning = false;
    }

    @Override
    public void onTaskStarted(int taskType) {
        if (taskType == 6) {
            // last risk item of category 4, or null
            ScanResultItem temp = null;
            for (ScanResultItem scanResultItem : owner.riskItems) {
                if (scanResultItem.getType() == 4) {
                    temp = scanResultItem;
                }
            }
            owner.log("applock is cleaning.");
            owner.notifyCleaningItem(temp);
        }
    }
}
