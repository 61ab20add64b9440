/*
 * Runnable that samples a TriggerResult on the thread running it through buildResult, then
 * delivers that result on the manager's main-looper handler to every listener still alive and
 * clears the manager's notifying flag.
 */
package com.baidu.scenery.trigger.monitor;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class ResultDispatcher implements Runnable {
    private boolean immediate;
    final TriggerManager manager;

    public ResultDispatcher(TriggerManager monitor, boolean immediate) {
        this.manager = monitor;
        this.immediate = immediate;
    }

    @Override
    public void run() {
        final TriggerResult result = this.manager.buildResult();

        this.manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // Holds the listener list's lock while iterating; listeners whose weak reference
                // has been cleared are skipped, not removed.
                synchronized (manager.listeners) {
                    Iterator<WeakReference<TriggerListener>> i = manager.listeners.iterator();
                    while (i.hasNext()) {
                        WeakReference<TriggerListener> weakRef = i.next();
                        TriggerListener listener = weakRef.get();
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }
                    // Reset inside the lock after delivery, even when no listener is alive.
                    manager.notifying = false;
                }
            }
        });
    }
}
