/*
 * Tells the listener of HandlerScanTask that the whole scan was cancelled; cancel posts it to the
 * creating looper's thread.
 */
package com.duapps.antivirus.security.antivirus.scanner;

class NotifyCancelledRunnable implements Runnable {

    NotifyCancelledRunnable(HandlerScanTask handlerScanTask) {
        owner = handlerScanTask;
    }

    @Override
    public void run() {
        owner.listener.onScanCancelled();
    }

    final HandlerScanTask owner;
}
