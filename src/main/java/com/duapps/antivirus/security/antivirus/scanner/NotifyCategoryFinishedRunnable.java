package com.duapps.antivirus.security.antivirus.scanner;

/**
 * Delivers a category finish, from onTaskFinished, on the looper thread.
 */
class NotifyCategoryFinishedRunnable implements Runnable {

    NotifyCategoryFinishedRunnable(HandlerScanTask handlerScanTask, CategoryScanTask scanTask2) {
        owner = handlerScanTask;
        task = scanTask2;
    }

    @Override
    public void run() {
        owner.listener.onCategoryFinished(task.getType());
    }

    final HandlerScanTask owner;
    final CategoryScanTask task;
}
