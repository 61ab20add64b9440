package com.evsavel.duprivacylock.fileencrypt;

import android.database.DataSetObserver;

/**
 * Rechecks the owner's empty state whenever the adapter data changes.
 */
class MediaAdapter$1 extends DataSetObserver {
    final FileEncryptActivity owner;

    MediaAdapter$1(FileEncryptActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        this.owner.updateEmptyState();
    }
}
