/*
 * Runs as a Task that loads the records for one index in onStart, then in onStop calls
 * onItemChanged with that index on every listener in the manager's snapshot. The listener calls
 * are made while holding the lock on manager.items.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import com.evsavel.duprivacylock.logic.registry.core.api.Task;
import com.evsavel.duprivacylock.logic.vault.model.ChangeListener;

import java.util.Iterator;

class HiddenCallItemTask implements Task {
    final int index;
    final HiddenCallManager manager;

    HiddenCallItemTask(HiddenCallManager manager, int index) {
        this.manager = manager;
        this.index = index;
    }

    public void onStart() {
        // The index is fixed at construction, so each task reloads exactly one item.
        this.manager.loadRecords(this.index);
    }

    public void onStop() {
        // Listeners are called while this lock is held, so they run serialized with any other code
        // that synchronizes on manager.items.
        synchronized (this.manager.items) {
            Iterator it = this.manager.snapshot().iterator();
            while (it.hasNext()) {
                ((ChangeListener) it.next()).onItemChanged(this.index);
            }
        }
    }
}
