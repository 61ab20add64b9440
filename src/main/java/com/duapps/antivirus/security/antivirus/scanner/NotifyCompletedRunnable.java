/*
 * Tells the listener of HandlerScanTask that the scan completed; run posts it even when cancel
 * kept the category scan from starting.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class NotifyCompletedRunnable implements Runnable {

    NotifyCompletedRunnable(HandlerScanTask handlerScanTask) {
        owner = handlerScanTask;
    }

    @Override
    public void run() {
        owner.listener.onScanCompleted();
    }

    final HandlerScanTask owner;
}
