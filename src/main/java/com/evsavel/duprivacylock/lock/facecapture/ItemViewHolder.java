/*
 * Holds the views of one list row and the id of the record it currently shows; the checkbox
 * listener reads that id when it fires.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    public ImageView photoView;
    public TextView titleView;
    public TextView timeView;
    public CheckBox checkBox;
    public CompoundButton.OnCheckedChangeListener checkListener;
    public volatile int recordId;
    public ImageView statusImage;
    final BreakInAlertRecordAdapter owner;

    ItemViewHolder(BreakInAlertRecordAdapter adapter) {
        this.owner = adapter;
    }
}
