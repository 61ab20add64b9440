/*
 * Holds the icon, label and delete icon of one fan menu row. It is stored in the row's tag so that
 * a recycled row skips findViewById.
 */
package com.daldato.lazyswipe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FanMenuViewHolder {
    final FanMenuAdapter adapter;
    public ImageView icon;
    public TextView label;
    public ImageView deleteIcon;

    FanMenuViewHolder(FanMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
