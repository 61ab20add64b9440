/*
 * Holds one setting row's views. The adapter fills only the fields the row's type uses, so
 * subtitle, switchIcon, arrow and newBadge can be null.
 */
package com.daldato.lazyswipe.adapter;

import android.view.View;
import android.widget.TextView;

class SettingMenuViewHolder {
    final SettingMenuAdapter adapter;
    TextView title;
    TextView subtitle;
    TextView switchIcon;
    View root;
    View arrow;
    View newBadge;

    SettingMenuViewHolder(SettingMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
