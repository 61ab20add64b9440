package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.trash.model.item.TrashFile;

import java.util.List;

/**
 * Runs the deletion off the caller's thread; cleanCaches does not call the callback, which clean()
 * already invoked.
 */
class TrashQuickHandler$5 implements Runnable {
    final TrashQuickHandler handler;
    final ScanCallback cb;
    final List<TrashFile> items;

    TrashQuickHandler$5(TrashQuickHandler handler, ScanCallback scanCallback, List<TrashFile> list) {
        this.handler = handler;
        this.cb = scanCallback;
        this.items = list;
    }

    public void run() {
        this.handler.cleanCaches(this.cb, this.items);
    }
}
