/*
 * Runs as a Task that loads the manager's saved state in onStart and then clears its loading flag.
 * In onStop it calls onChanged on every listener in the manager's snapshot, while holding the lock
 * on manager.items.
 */
package com.evsavel.duprivacylock.logic.hiddencalls;

import com.evsavel.duprivacylock.logic.registry.core.api.Task;
import com.evsavel.duprivacylock.logic.vault.model.ChangeListener;

import java.util.Iterator;

class HiddenCallLoadTask implements Task {
    final HiddenCallManager manager;

    HiddenCallLoadTask(HiddenCallManager manager) {
        this.manager = manager;
    }

    public void onStart() {
        this.manager.loadState();
        // The flag is cleared only after loadState returns; if loadState throws, loading stays
        // set.
        this.manager.loading = false;
    }

    public void onStop() {
        synchronized (this.manager.items) {
            Iterator it = this.manager.snapshot().iterator();
            while (it.hasNext()) {
                ((ChangeListener) it.next()).onChanged();
            }
        }
    }
}
