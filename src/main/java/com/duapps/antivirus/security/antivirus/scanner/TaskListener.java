package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

/**
 * Callbacks a task raises while running; CategoryScanController relays each one to the UI thread.
 */
public interface TaskListener {
    void onTaskStart(CategoryScanTask task);

    void onItemScanned(CategoryScanTask task, int progress, int max, ScanResultItem item);

    void onItemsFound(CategoryScanTask task, List<ScanResultItem> items);

    void onTaskFinished(CategoryScanTask task);

    void onTaskCancelled(CategoryScanTask task);
}
