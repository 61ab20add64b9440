/*
 * Wraps the support library's linear layout manager so that an IndexOutOfBoundsException thrown
 * while laying out children or scrolling vertically is caught and dropped instead of reaching the
 * RecyclerView.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class SafeLinearLayoutManager extends LinearLayoutManager {
    final ScanStatusFragment owner;
    public SafeLinearLayoutManager(ScanStatusFragment fragment, Context context) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }catch (IndexOutOfBoundsException e) {
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        }catch (IndexOutOfBoundsException e){
        }
        // Reached only when the scroll threw; reporting zero pixels makes the RecyclerView treat
        // the call as no movement.
        return 0;
    }
}
