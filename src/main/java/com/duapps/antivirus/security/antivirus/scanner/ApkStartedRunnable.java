/*
 * Tells the listener of ApkScanTask that the scan started; run posts it before collecting any APK
 * paths.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class ApkStartedRunnable implements Runnable {

    ApkStartedRunnable(ApkScanTask apkScanTask) {
        owner = apkScanTask;
    }

    @Override
    public void run() {
        owner.listener.onScanStarted();
    }

    final ApkScanTask owner;
}
