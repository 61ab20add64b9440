/*
 * Feeds scan data-source updates into VirusTabFragment fields, which refreshState reads on its
 * next run; it does not refresh the view itself.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.base.AppLog;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;
import com.evsavel.duprivacylock.c.SafetyState;
import com.evsavel.duprivacylock.c.DataListenerAdapter;

import java.util.List;

class VirusTabScanListener extends DataListenerAdapter {
    final VirusTabFragment fragment;

    VirusTabScanListener(VirusTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultsChanged(List<ScanResultItem> riskResults, List<ScanResultItem> virusResults) {
        AppLog.debug("VirusTabFragment", "scan result change,risk size = " + riskResults.size() +
                ",virus size = " + virusResults.size());

        // Both lists count toward the total; e.g. 2 risk and 1 virus result give riskCount 3,
        // shown as the red risky state.
        fragment.riskCount = riskResults.size() + virusResults.size();
    }

    @Override
    public void onStateChanged(SafetyState risk) {
        super.onStateChanged(risk);
        // NEVER_SCANNED or UNKNOWN here makes the tab show the scan prompt.
        fragment.scanState = risk;
    }
}
