/*
 * Passes a category task's batch of found items to the listener's onItemsFound with that task's
 * type on the looper thread; the list is held as given.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

class NotifyItemsFoundRunnable implements Runnable {

    NotifyItemsFoundRunnable(HandlerScanTask handlerScanTask, CategoryScanTask scanTask2, List list) {
        owner = handlerScanTask;
        task = scanTask2;
        items = list;
    }

    @Override
    public void run() {
        owner.listener.onItemsFound(task.getType(), items);
    }

    final HandlerScanTask owner;
    final CategoryScanTask task;
    final List items;
}
