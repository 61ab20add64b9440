/*
 * Wraps an asynchronous VirusLibrary scan as a blocking task. start() hands the paths to the
 * shared library, with this object as callback, and waits on a one-shot latch. Library callbacks
 * are forwarded to the task listener, and each ScannedItem is converted to a ScanResultItem by
 * ScanResultConverter. The latch is released by onScanCompleted or by cancel().
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.content.Context;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.security.antivirus.scanner.VirusLibrary.ScannedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LibraryScanTask extends BaseScanTask implements ScanCallback {
    private CountDownLatch latch;
    private ScanResultConverter converter;
    private VirusLibrary library;
    private List<String> paths;
    Context context;

    public LibraryScanTask(Context context, List<String> paths) {
        // A latch of one opens only once: after it has been counted down, a second start() returns
        // without waiting.
        this.latch = new CountDownLatch(1);
        this.converter = new ScanResultConverter(this);
        this.library = VirusLibrary.getInstance(AntivirusApp.getInstance());
        this.context = context;
        // The paths are copied into a new list, so later changes to the caller's list do not
        // affect the scan; null gives an empty list.
        this.paths = new ArrayList();
        if (paths != null) {
            this.paths.addAll(paths);
        }
    }

    @Override
    public void start() {
        this.library.startScan(this.paths, this);
        try {
            this.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanCompleted() {
        // The latch opens before the listener is told, so start() may return on the waiting thread
        // while onTaskFinished is still being delivered.
        this.latch.countDown();
        if (this.listener != null) {
            this.listener.onTaskFinished(this);
        }
    }

    @Override
    public void onScanStarted() {
        if (this.listener != null) {
            this.listener.onTaskStart(this);
        }
    }

    @Override
    public void onThreatsFound(List<ScannedItem> items) {
        if (this.listener != null) {
            // A null or empty result still produces an empty list, so onItemsFound always gets a
            // non-null list.
            List<ScanResultItem> results = new ArrayList(items == null ? 0 : items.size());
            if (items != null && !items.isEmpty()) {
                for (ScannedItem scannedItem : items) {
                    results.add(this.converter.convert(scannedItem));
                }
            }
            this.listener.onItemsFound(this, results);
        }
    }

    @Override
    public void onScanStopped() {
        if (this.listener != null) {
            this.listener.onTaskCancelled(this);
        }
    }

    @Override
    public void onThreatFound(int progress, int max, ScannedItem item) {
        if (this.listener != null) {
            this.listener.onItemScanned(this, progress, max, this.converter.convert(item));
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Counting down here unblocks start() at once, without waiting for the library to confirm
        // the cancel.
        this.latch.countDown();
        this.library.cancel();
    }
}
