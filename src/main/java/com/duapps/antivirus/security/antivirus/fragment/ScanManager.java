package com.duapps.antivirus.security.antivirus.fragment;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

import java.util.List;

/**
 * An interface for a scan panel to control scans
 */
public interface ScanManager {

    /**
     * Call to start a scan. Implementers must start a scan when this is called.
     */
    public void startScan();

    /**
     * With this method we register a listener to handle onDone action.
     * 
     * @param listener
     *            The listener.
     */
    public void setDoneListener(ScanTask listener);

    /**
     * Called when scan results have been found
     * 
     * @param threats
     *            found threat results
     * @param aplets
     *            found applet results
     */
    public void onScanResult(List<ScanResultItem> threats, List<ScanResultItem> aplets);

    /**
     * Called by the controller when scan completes
     */
    public void onScanComplete();

    /**
     * Called by the controller to update the percentage scan progress
     * 
     * @param percent
     *            the current percentage progress in the scan
     */
    public void onProgress(float percent);

    /**
     * Mark scan stopped.
     */
    public void stopScan();

}
