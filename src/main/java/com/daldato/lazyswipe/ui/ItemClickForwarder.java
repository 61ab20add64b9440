package com.daldato.lazyswipe.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listener for the item clicks. Calls the item click listener for this view, if set and the view is enabled.
 */
class ItemClickForwarder implements AdapterView.OnItemClickListener {
    final DragCurveGridView owner;

    /**
     * itemClickListener is read at click time, so a listener set later still receives clicks.
     */
    ItemClickForwarder(DragCurveGridView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.isEnabled() && owner.mOnItemClickListener != null) {
            owner.mOnItemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
