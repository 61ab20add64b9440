/*
 * Carries one scanned item, plus progress moving from oldPercentage to newPercentage, to the
 * listener's onItemFound on the looper thread, tagged with the category task's type. The values
 * are fixed at post time, while the listener is read only when the runnable runs.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class NotifyItemFoundRunnable implements Runnable {

    NotifyItemFoundRunnable(HandlerScanTask handlerScanTask, CategoryScanTask scanTask2, int oldPercentage, int newPercentage, ScanResultItem scanResultItem) {
        owner = handlerScanTask;
        task = scanTask2;
        oldPercent = oldPercentage;
        newPercent = newPercentage;
        item = scanResultItem;
    }

    @Override
    public void run() {
        owner.listener.onItemFound(task.getType(), oldPercent, newPercent, item);
    }

    final HandlerScanTask owner;
    final CategoryScanTask task;
    final int oldPercent;
    final int newPercent;
    final ScanResultItem item;
}
