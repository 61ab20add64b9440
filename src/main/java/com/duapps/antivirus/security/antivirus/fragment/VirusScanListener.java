/*
 * Relays virus scan events into VirusScanFragment. On start it resets the clean counts and starts
 * the scan panel, and it forwards progress to that panel. It stores the result lists and the
 * highest risk state in fragment fields. The done task it registers at start later reads whatever
 * lists onResultsChanged last stored, to show results and report the outcome. Removal, cleaning
 * and count events are passed on to the fragment or its result view.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.evsavel.duprivacylock.c.DataListenerAdapter;
import com.evsavel.duprivacylock.c.SafetyState;

import java.util.List;

/**
 * Listener to receive Virus Scan Events
 */
class VirusScanListener extends DataListenerAdapter {

    final VirusScanFragment fragment;

    VirusScanListener(VirusScanFragment f) {
        fragment = f;
    }

    @Override
    public void onScanStarted() {
        // This is a static flag, so it is shared across every fragment instance.
        VirusScanFragment.firstScanPending = true;

        fragment.appLockCleanedCount = 0;
        fragment.otherCleanedCount = 0;

        if (null != fragment.listener) {
            fragment.listener.setState(1);
        }

        // Set before startScan so the panel already holds the done task when the scan ends. The
        // metric picks the most severe outcome: viruses first, then risks, then safe.
        fragment.scanPanel.setDoneListener(new ScanTask() {
            @Override
            public void execute() {
                fragment.showScanResults(fragment.virusItems, fragment.riskItems);
                if (fragment.virusCount > 0) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("fast_scan", "fsdfv", 1);
                } else if (fragment.riskCount > 0) {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("fast_scan", "fsdfr", 1);
                } else {
                    StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("fast_scan", "fsdfs", 1);
                }
            }
        });
        fragment.scanPanel.startScan();
        fragment.actionButton.setEnabled(false);
    }

    @Override
    public void onScanProgress(float percent) {
        Logger.logDebug("virus_scan", "scan percent is " + percent);
        fragment.scanPanel.onProgress(percent);
    }

    @Override
    public void onScanFinished() {
        fragment.topTitle = fragment.getString(R.string.result_card_title_antivirus_all_clean_top);
        fragment.bottomTitle = fragment.getString(R.string.result_txt);
        fragment.startCleanResult(fragment.topTitle, fragment.bottomTitle);
    }

    @Override
    public void onStateChanged(SafetyState state) {
        // Only the latest state is kept.
        fragment.highestRisk = state;
    }

    @Override
    public void onResultAdded(ScanResultItem item) {
        fragment.onAppLockItem(item);
    }

    @Override
    public void onResultRemoved(ScanResultItem item) {
        // The result view may not exist yet, so removal and cleaning events are dropped until it
        // does.
        if (null != fragment.resultView) {
            fragment.resultView.onItemRemoved(item);
        }
    }

    // for detected items
    @Override
    public void onResultsChanged(List<ScanResultItem> risks, List<ScanResultItem> viruses) {
        // Callbacks here receive risks before viruses, while updateResults and onCleanDone take
        // them in other orders, so argument order matters at each call.
        fragment.virusItems = viruses;
        fragment.riskItems = risks;
    }

    @Override
    public void onResultsRemoved(List<ScanResultItem> risks, List<ScanResultItem> viruses) {
        fragment.updateResults(viruses, risks);
    }

    @Override
    public void onStatusCounts(int risk, int virus, int safe) {
        fragment.onCleanDone(safe, virus, risk);
    }

    @Override
    public void onItemCleaning(ScanResultItem item) {
        if (null != fragment.resultView) {
            fragment.resultView.onItemCleaning(item);
        }
    }
}
