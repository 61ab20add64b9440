package com.duapps.antivirus.trash.scan;

class MediaTrashHandler$1 implements Runnable {
    final MediaTrashHandler handler;

    MediaTrashHandler$1(MediaTrashHandler handler) {
        this.handler = handler;
    }

    /**
     * Starts every task one after another on this single executor thread, each with a progress
     * share of 0.
     */
    public void run() {
        for (BaseScanner t : this.handler.tasks) {
            t.startScan(0);
        }
    }
}
