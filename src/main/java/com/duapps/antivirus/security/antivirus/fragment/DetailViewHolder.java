/*
 * Caches the views of one detail-list row; DetailListAdapter creates it in newChildView, stores it
 * as the row's tag and reads it back when binding.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DetailViewHolder {
    ImageView iconView;

    TextView summaryView;

    TextView titleView;

    View itemView;

    LinearLayout contentLayout;

    final VirusDetailFragment fragment;

    DetailViewHolder(VirusDetailFragment fragment) {
        this.fragment = fragment;
    }
}
