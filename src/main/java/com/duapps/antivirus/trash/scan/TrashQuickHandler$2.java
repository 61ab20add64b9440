package com.duapps.antivirus.trash.scan;

/**
 * Starts one scanner with its share of the progress range taken from progressMap.
 */
class TrashQuickHandler$2 implements Runnable {
    final TrashQuickHandler handler;
    final BaseScanner task;

    TrashQuickHandler$2(TrashQuickHandler handler, BaseScanner baseScanner) {
        this.handler = handler;
        this.task = baseScanner;
    }

    public void run() {
        this.task.startScan(((Integer) this.handler.progressMap.get(this.task)).intValue());
    }
}
