/*
 * Relays scan data-source callbacks into a VirusScanFragment. It stores the result lists and
 * safety state on the fragment, passes progress to the scan presenter, and adds or removes items
 * in the fragment's clean list. On scan start it resets the cleaned counters, installs a finish
 * callback and only then starts the presenter, so the finish handler can show the stored lists and
 * report which outcome occurred.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.base.EventReporter;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.evsavel.duprivacylock.c.SafetyState;
import com.evsavel.duprivacylock.c.DataListenerAdapter;

import java.util.List;

class FragmentScanListener extends DataListenerAdapter {
    final VirusScanFragment fragment;

    FragmentScanListener(VirusScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemCleaning(ScanResultItem riskResult) {
        fragment.showAppLockDialog(riskResult);
    }

    @Override
    public void onScanStarted() {
        // A static flag, so it is shared by every VirusScanFragment instance; both cleaned
        // counters restart at zero for the new scan.
        VirusScanFragment.firstScan = true;
        fragment.cleanedAppLockCount = 0;
        fragment.cleanedOtherCount = 0;
        if (fragment.callback != null) {
            fragment.callback.setState(1);
        }

        // Registered before start() so an early finish is not missed; onFinish reads virusItems
        // and riskItems as last stored by onResultsChanged.
        fragment.scanPresenter.setFinishListener(new ScanFinishListener() {
            @Override
            public void onFinish() {
                fragment.showScanResults(fragment.virusItems, fragment.riskItems);
                // Viruses outrank risks: with virusCount 2 and riskCount 5 only the first event is
                // sent.
                if (fragment.virusCount > 0) {
                    EventReporter.getInstance(AntivirusApp.getInstance()).reportEvent("fast_scan", "fsdfv", Integer.valueOf(1));
                } else if (fragment.riskCount > 0) {
                    EventReporter.getInstance(AntivirusApp.getInstance()).reportEvent("fast_scan", "fsdfr", Integer.valueOf(1));
                } else {
                    EventReporter.getInstance(AntivirusApp.getInstance()).reportEvent("fast_scan", "fsdfs", Integer.valueOf(1));
                }
            }
        });
        fragment.scanPresenter.start();
        fragment.bottomButton.setEnabled(false);
    }

    @Override
    public void onResultsChanged(List<ScanResultItem> riskItemList, List<ScanResultItem> dangerItemList) {
        // The data source passes the risk list first and the danger list second; the danger list
        // becomes virusItems.
        fragment.virusItems = dangerItemList;
        fragment.riskItems = riskItemList;
    }

    @Override
    public void onScanProgress(float percent) {
        AppLog.debug("virus_scan", "scan percent is " + percent);
        fragment.scanPresenter.setProgress(percent);
    }

    @Override
    public void onResultsRemoved(List<ScanResultItem> riskItemList, List<ScanResultItem> dangerItemList) {
        // The order is swapped here: the fragment method takes the danger list first.
        fragment.onScanResultsReady(dangerItemList, riskItemList);
    }

    @Override
    public void onStatusCounts(int riskCount, int virusCount, int appLockCount) {
        // Arguments are reordered to appLock, virus, risk for the fragment method.
        fragment.onScanComplete(appLockCount, virusCount, riskCount);
    }

    @Override
    public void onScanFinished() {
        fragment.topTitle = fragment.getString(R.string.result_card_title_antivirus_all_clean_top);
        fragment.bottomTitle = fragment.getString(R.string.result_txt);
        fragment.openCleanResult(fragment.topTitle, fragment.bottomTitle);
    }

    @Override
    public void onStateChanged(SafetyState state) {
        fragment.riskLevel = state;
    }

    @Override
    public void onResultAdded(ScanResultItem resultItem) {
        // While cleanList is null, added items are dropped, not queued.
        if (fragment.cleanList != null) {
            fragment.cleanList.addItem(resultItem);
        }
    }

    @Override
    public void onResultRemoved(ScanResultItem resultItem) {
        if (fragment.cleanList != null) {
            fragment.cleanList.removeItem(resultItem);
        }
    }
}
