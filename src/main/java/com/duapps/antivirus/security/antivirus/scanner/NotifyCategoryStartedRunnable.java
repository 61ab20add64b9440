/*
 * Forwards onTaskStart to the listener of HandlerScanTask as onCategoryStarted with the task's
 * type, reading owner.listener only when the looper runs it.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class NotifyCategoryStartedRunnable implements Runnable {

    NotifyCategoryStartedRunnable(HandlerScanTask handlerScanTask, CategoryScanTask scanTask2) {
        owner = handlerScanTask;
        task = scanTask2;
    }

    @Override
    public void run() {
        owner.listener.onCategoryStarted(task.getType());
    }

    final HandlerScanTask owner;
    final CategoryScanTask task;
}
