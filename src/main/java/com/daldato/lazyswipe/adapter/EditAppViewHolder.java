package com.daldato.lazyswipe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row views of one favourite-editor item.
 */
public class EditAppViewHolder {
    final EditAppAdapter adapter;
    public ImageView icon;
    public TextView label;
    public ImageView editIcon;

    public EditAppViewHolder(EditAppAdapter adapter) {
        this.adapter = adapter;
    }
}
