package com.duapps.antivirus.security.antivirus.scanner;

/**
 * Reads the task type when it runs on the looper thread, not when it is posted.
 */
class NotifyCategoryStartedRunnable implements Runnable {

    NotifyCategoryStartedRunnable(HandlerScanTask handlerScanTask, ScanTask2 scanTask2) {
        owner = handlerScanTask;
        task = scanTask2;
    }

    @Override
    public void run() {
        owner.listener.onCategoryStarted(task.getType());
    }

    final HandlerScanTask owner;
    final ScanTask2 task;
}
