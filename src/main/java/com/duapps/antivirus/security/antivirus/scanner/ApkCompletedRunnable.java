/*
 * Tells the listener of ApkScanTask that the whole scan completed; run posts it once the library
 * scan's start call returns.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class ApkCompletedRunnable implements Runnable {

    ApkCompletedRunnable(ApkScanTask apkScanTask) {
        owner = apkScanTask;
    }

    @Override
    public void run() {
        owner.listener.onScanCompleted();
    }

    final ApkScanTask owner;
}
