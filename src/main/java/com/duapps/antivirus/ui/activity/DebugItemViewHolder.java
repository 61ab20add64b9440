/*
 * Caches a debug row's title and summary views, stored as the row's tag.
 */
package com.duapps.antivirus.ui.activity;

import android.widget.TextView;

class DebugItemViewHolder{
    TextView titleView;
    TextView summaryView;
}
