/*
 * Caches the title view of one group header row for the lock list adapter.
 */
package com.evsavel.duprivacylock.list;

import android.widget.TextView;

class GroupViewHolder {

    TextView titleView;
    final LockEncryActivity activity;
    GroupViewHolder(LockEncryActivity encryActivity){
        this.activity = encryActivity;
    }

};
