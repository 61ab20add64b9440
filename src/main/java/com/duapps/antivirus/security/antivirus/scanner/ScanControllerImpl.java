package com.duapps.antivirus.security.antivirus.scanner;

import java.util.Collection;

/**
 * Each method forwards to the scanner or to the clean controller; the listeners must be set before
 * the calls that use them.
 */
public class ScanControllerImpl implements ScanController {
    private ScanTask scanner = new CategoryScanController(true);
    private ScanListener listener;
    private CleanController cleanController = new SerialScanController();
    private CleanProgressListener cleanListener;

    @Override
    public ScanController setScanListener(ScanListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public ScanController setCleanListener(CleanProgressListener cleanListener) {
        this.cleanListener = cleanListener;
        return this;
    }

    @Override
    public void startScan() {
        scanner.start(listener);
    }

    @Override
    public void cancelScan() {
        scanner.cancel();
    }

    @Override
    public void cleanResults(Collection<ScanResultItem> items) {
        cleanController.scan(items, cleanListener);
    }

    @Override
    public void cancelClean() {
        cleanController.cancel();
    }
}
