/*
 * Handles a tap on a row's cover button, but only when unlocking is allowed. It hides the button,
 * finds the row's item through the holder tagged on it, and opens the pretend screen for that
 * package.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.Button;

import com.evsavel.duprivacylock.obj.AppInfo;

class CoverClickListener implements View.OnClickListener {
    final LockListAdapter adapter;

    CoverClickListener(LockListAdapter lockListAdapter){
        this.adapter = lockListAdapter;
    }
    @Override
    public void onClick(View v) {
        if (!LockEncryActivity.sAllowUnlock) {
            return;
        }
        Button switchBt = (Button) v;
        switchBt.setVisibility(View.GONE);
        ChildViewHolder viewHolder = (ChildViewHolder) switchBt.getTag();
        // A missing item, such as a position past the end of the list, falls back to lock state 1.
        int lock = adapter.getChild(viewHolder.groupPosition, viewHolder.childPosition) != null ? ((AppInfo) adapter
                .getChild(viewHolder.groupPosition, viewHolder.childPosition)).lockState : 1;
        adapter.openPretendActivity(viewHolder.packageName, lock);
    }

}
