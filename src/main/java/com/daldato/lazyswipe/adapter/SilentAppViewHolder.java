/*
 * Holds one silent-app row's icon, label and check image. It is stored in the row's tag so that a
 * recycled row skips findViewById.
 */
package com.daldato.lazyswipe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SilentAppViewHolder {
    final SilentAppAdapter adapter;
    public ImageView icon;
    public TextView label;
    public ImageView checkBox;

    public SilentAppViewHolder(SilentAppAdapter adapter) {
        this.adapter = adapter;
    }
}
