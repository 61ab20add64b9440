package com.duapps.antivirus.trash.scan;

/**
 * Runs the whole quick scan off the caller's thread.
 */
class TrashQuickHandler$1 implements Runnable {
    final TrashQuickHandler handler;

    TrashQuickHandler$1(TrashQuickHandler handler) {
        this.handler = handler;
    }

    public void run() {
        this.handler.runScan();
    }
}
