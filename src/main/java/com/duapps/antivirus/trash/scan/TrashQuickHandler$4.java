package com.duapps.antivirus.trash.scan;

import java.util.List;

/**
 * Clean mode 1: runs BaseTrashTask and AppMemoryScanner tasks one after another, in parallel with
 * the local-task thread.
 */
class TrashQuickHandler$4 implements Runnable {
    final TrashQuickHandler handler;
    final List<BaseScanner> appTasks;

    TrashQuickHandler$4(TrashQuickHandler handler, List<BaseScanner> list) {
        this.handler = handler;
        this.appTasks = list;
    }

    public void run() {
        for (BaseScanner t : this.appTasks) {
            t.startScan(((Integer) this.handler.progressMap.get(t)).intValue());
        }
    }
}
