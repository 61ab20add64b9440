package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

/**
 * Callbacks a task raises while running; ScanController2 relays each one to the UI thread.
 */
public interface TaskListener {
    void onTaskStart(ScanTask2 task);

    void onItemScanned(ScanTask2 task, int progress, int max, ScanResultItem item);

    void onTaskFinished(ScanTask2 task, List<ScanResultItem> items);

    void onTaskStopped(ScanTask2 task);

    void onTaskDone(ScanTask2 task);
}
