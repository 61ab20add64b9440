package com.duapps.antivirus.trash.scan;

import java.util.List;

/**
 * Clean mode 1: runs the non-app scanners one after another on one thread, each with its progress
 * share.
 */
class TrashQuickHandler$3 implements Runnable {
    final TrashQuickHandler handler;
    final List<BaseScanner> localTasks;

    TrashQuickHandler$3(TrashQuickHandler handler, List<BaseScanner> list) {
        this.handler = handler;
        this.localTasks = list;
    }

    public void run() {
        for (BaseScanner t : this.localTasks) {
            t.startScan(((Integer) this.handler.progressMap.get(t)).intValue());
        }
    }
}
