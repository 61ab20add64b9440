/*
 * Runnable that flushes a batch of queued entries and then notifies listeners on the manager's
 * main-looper handler. It snapshots the shared pending list, passes the copy to
 * TriggerManager.flushItems, posts notifyListeners, and finally clears the shared list under its
 * lock.
 */
package com.baidu.scenery.trigger.monitor;

import android.content.Context;

import com.baidu.scenery.SceneryConfig;

import java.util.ArrayList;
import java.util.List;

class PendingNotifier implements Runnable {
    private List<TriggerEntry> pending;
    final TriggerManager manager;

    PendingNotifier(TriggerManager monitor) {
        this.manager = monitor;
        pending = new ArrayList<TriggerEntry>(1);
    }

    /**
     * Copies under the list's own lock so flushItems walks a snapshot rather than the shared list.
     */
    private List<TriggerEntry> takePending() {
        List<TriggerEntry> result = new ArrayList<TriggerEntry>();
        synchronized (pending) {
            result.addAll(pending);
            return result;
        }
    }

    @Override
    public void run() {
        Context context = SceneryConfig.getContext();

        TriggerManager.flushItems(context, takePending());

        // Listener callbacks run on the main looper, not on the thread executing run.
        this.manager.handler.post(new Runnable() {
            @Override
            public void run() {
                manager.notifyListeners();
            }
        });

        synchronized (pending) {
            pending.clear();
        }
    }
}
