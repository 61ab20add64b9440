/*
 * Stored as a group header's tag so the header's title view is reused.
 */
package com.duapps.antivirus.card;

import android.widget.TextView;

class GroupViewHolder {
    TextView titleView;
}
