package com.duapps.antivirus.security.antivirus.scanner;

/**
 * Delivers a category finish, from onTaskFinished, on the handler's thread.
 */
class ApkCategoryFinishedRunnable implements Runnable {

    ApkCategoryFinishedRunnable(ApkScanTask apkScanTask, CategoryScanTask scanTask2) {
        owner = apkScanTask;
        task = scanTask2;
    }

    @Override
    public void run() {
        owner.listener.onCategoryFinished(task.getType());
    }

    final ApkScanTask owner;
    final CategoryScanTask task;
}
