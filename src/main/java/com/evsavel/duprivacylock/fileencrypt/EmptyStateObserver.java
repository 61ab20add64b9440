/*
 * Data set observer that asks FileEncryptActivity to refresh its empty-state view whenever the
 * observed data changes.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.database.DataSetObserver;

class EmptyStateObserver extends DataSetObserver {
    final FileEncryptActivity owner;

    EmptyStateObserver(FileEncryptActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.updateEmptyState();
    }
}
