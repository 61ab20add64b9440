package com.duapps.antivirus.security.antivirus.fragment;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

/**
 * The quick-scan presenter: shows the scan progress in the page's scan container and, once the
 * results are set, ends the scan and tells the finish listener.
 */
public class QuickScanController implements ScanController {
    private final Activity activity;
    private final TextView progressText;
    private ScanFinishListener finishListener;
    private boolean scanning;

    /** analyzeRisk is whether the page goes on to list the results; the scan runs alike. */
    public QuickScanController(ViewGroup container, Activity activity, boolean analyzeRisk) {
        this.activity = activity;
        progressText = new TextView(activity);
        container.addView(progressText);
    }

    @Override
    public void start() {
        scanning = true;
        ScanState.setRunning(true);
        setProgress(0f);
    }

    @Override
    public void setFinishListener(ScanFinishListener listener) {
        this.finishListener = listener;
    }

    /** Ends the scan; the page keeps the result lists itself. */
    @Override
    public void setResults(List<ScanResultItem> virusItems, List<ScanResultItem> riskItems) {
        setProgress(100f);
        showCleanResult();
    }

    @Override
    public void showCleanResult() {
        scanning = false;
        ScanState.setRunning(false);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    @Override
    public void setProgress(float progress) {
        progressText.setText(activity.getString(R.string.antivirus_scan_progress, (int) progress));
    }

    @Override
    public void stop() {
        scanning = false;
        ScanState.setRunning(false);
        finishListener = null;
    }

    public boolean isScanning() {
        return scanning;
    }
}
