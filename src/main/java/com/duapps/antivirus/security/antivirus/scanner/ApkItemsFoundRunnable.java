/*
 * Passes a category task's batch of found items to the listener's onItemsFound with that task's
 * type; the list is held as given, not copied.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

class ApkItemsFoundRunnable implements Runnable {

    ApkItemsFoundRunnable(ApkScanTask apkScanTask, CategoryScanTask scanTask2, List list) {
        owner = apkScanTask;
        task = scanTask2;
        items = list;
    }

    @Override
    public void run() {
        owner.listener.onItemsFound(task.getType(), items);
    }

    final ApkScanTask owner;
    final CategoryScanTask task;
    final List items;
}
