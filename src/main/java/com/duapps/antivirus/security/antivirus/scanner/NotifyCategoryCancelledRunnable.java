package com.duapps.antivirus.security.antivirus.scanner;

/**
 * Delivers a category cancel, from onTaskCancelled, on the looper thread.
 */
class NotifyCategoryCancelledRunnable implements Runnable {

    NotifyCategoryCancelledRunnable(HandlerScanTask handlerScanTask, CategoryScanTask scanTask2) {
        owner = handlerScanTask;
        task = scanTask2;
    }

    @Override
    public void run() {
        owner.listener.onCategoryCancelled(task.getType());
    }

    final HandlerScanTask owner;
    final CategoryScanTask task;
}
