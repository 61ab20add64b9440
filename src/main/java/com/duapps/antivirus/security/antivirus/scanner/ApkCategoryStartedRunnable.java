/*
 * Forwards onTaskStart to the listener as onCategoryStarted with the task's type, reading
 * owner.listener only when the handler runs it.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class ApkCategoryStartedRunnable implements Runnable {

    ApkCategoryStartedRunnable(ApkScanTask apkScanTask, CategoryScanTask scanTask2) {
        owner = apkScanTask;
        task = scanTask2;
    }

    @Override
    public void run() {
        owner.listener.onCategoryStarted(task.getType());
    }

    final ApkScanTask owner;
    final CategoryScanTask task;
}
