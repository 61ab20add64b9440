/*
 * Carries one scanned item, plus progress moving from oldPercentage to newPercentage, to the
 * listener's onItemFound, tagged with the category task's type. The values are fixed when the
 * runnable is posted, while the listener is read only when it runs.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class ApkItemFoundRunnable implements Runnable {

    ApkItemFoundRunnable(ApkScanTask apkScanTask, CategoryScanTask scanTask2, int oldPercentage, int newPercentage, ScanResultItem scanResultItem) {
        owner = apkScanTask;
        task = scanTask2;
        oldPercent = oldPercentage;
        newPercent = newPercentage;
        item = scanResultItem;
    }

    @Override
    public void run() {
        owner.listener.onItemFound(task.getType(), oldPercent, newPercent, item);
    }

    final ApkScanTask owner;
    final CategoryScanTask task;
    final int oldPercent;
    final int newPercent;
    final ScanResultItem item;
}
