/*
 * Caches the views of one result row, looked up once when the row is inflated. It also keeps that
 * row's own check listener, so a recycled row is rebound without new lookups or listeners.
 */
package com.duapps.antivirus.security.antivirus.scanresult;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ItemViewHolder(final ScanResultAdapter adapter) {
        this.adapter = adapter;
    }

    final ScanResultAdapter adapter;
    View body;
    ImageView icon;
    TextView title;
    TextView summary;
    CheckBox checkBox;
    View checkContainer;
    ItemCheckListener listener;
}
