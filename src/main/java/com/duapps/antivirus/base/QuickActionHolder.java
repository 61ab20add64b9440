/*
 * Ties a QuickAction to the icon, root, title and detail views that display it.
 */
package com.duapps.antivirus.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuickActionHolder {
    final QuickAction action;
    ImageView iconView;
    View rootView;
    TextView titleView;
    TextView detailView;

    QuickActionHolder(final QuickAction action) {
        this.action = action;
    }
}
