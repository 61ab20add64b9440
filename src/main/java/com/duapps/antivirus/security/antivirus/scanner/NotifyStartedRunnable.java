/*
 * Tells the listener of HandlerScanTask that the scan started; run posts it before building the
 * virus scan task.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class NotifyStartedRunnable implements Runnable {

    NotifyStartedRunnable(HandlerScanTask handlerScanTask) {
        owner = handlerScanTask;
    }

    @Override
    public void run() {
        owner.listener.onScanStarted();
    }

    final HandlerScanTask owner;
}
