package com.duapps.antivirus.security.antivirus.scanner;

/**
 * Delivers a category cancel, from onTaskCancelled, on the handler's thread.
 */
class ApkCategoryCancelledRunnable implements Runnable {

    ApkCategoryCancelledRunnable(ApkScanTask apkScanTask, CategoryScanTask scanTask2) {
        owner = apkScanTask;
        task = scanTask2;
    }

    @Override
    public void run() {
        owner.listener.onCategoryCancelled(task.getType());
    }

    final ApkScanTask owner;
    final CategoryScanTask task;
}
