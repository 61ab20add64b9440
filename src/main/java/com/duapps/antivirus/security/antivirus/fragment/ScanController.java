/*
 * Presenter operations for a scan: run control, progress, results and a finish callback, which
 * FragmentScanListener sets before calling start().
 */
package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

public interface ScanController {
    void start();
    void setFinishListener(ScanFinishListener listener);
    void setResults(List<ScanResultItem> virusItems, List<ScanResultItem> riskItems);
    void showCleanResult();
    void setProgress(float progress);
    void stop();
}
