package com.duapps.antivirus.security.antivirus.scanner;

import java.util.Collection;

/**
 * Each method forwards to the scanner or to the results controller; the listener and options must
 * be set before the calls that use them.
 */
public class ScanControllerImpl implements ScanController {
    private ScanTask scanner = new CategoryScanController(true);
    private ScanListener listener;
    private CleanController results = new SerialScanController();
    private CleanProgressListener callback;

    @Override
    public ScanController setScanListener(ScanListener listener1) {
        this.listener = listener1;
        return this;
    }

    @Override
    public ScanController setScanOptions(CleanProgressListener options) {
        this.callback = options;
        return this;
    }

    @Override
    public void startScan() {
        scanner.start(listener);
    }

    @Override
    public void pauseScan() {
        scanner.cancel();
    }

    @Override
    public void addResults(Collection<ScanResultItem> items) {
        results.scan(items, callback);
    }

    @Override
    public void resumeScan() {
        results.cancel();
    }
}
