/*
 * Runs as a Task whose onStart moves the source items to the targets through the manager and keeps
 * the boolean outcome. onStop then gives that outcome, with the same two lists, to every listener
 * in the manager's snapshot while holding the lock on manager.items.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import com.evsavel.duprivacylock.logic.registry.core.api.Task;
import com.evsavel.duprivacylock.logic.vault.model.ChangeListener;

import java.util.Iterator;
import java.util.List;

class HiddenCallMoveTask implements Task {
    final HiddenCallManager manager;
    /**
     * Stays false until onStart finishes, so an onStop that runs without onStart reports failure.
     */
    private boolean result = false;
    final List sources;
    final List targets;

    HiddenCallMoveTask(HiddenCallManager manager, List sources, List targets) {
        this.manager = manager;
        this.sources = sources;
        this.targets = targets;
    }

    public void onStart() {
        // The lists are used as given at construction, so changes the caller makes to them later
        // are seen by both moveFiles and the listeners.
        this.result = this.manager.moveFiles(this.sources, this.targets);
    }

    public void onStop() {
        synchronized (this.manager.items) {
            Iterator it = this.manager.snapshot().iterator();
            while (it.hasNext()) {
                ((ChangeListener) it.next()).onResult(this.result, this.sources, this.targets);
            }
        }
    }
}
