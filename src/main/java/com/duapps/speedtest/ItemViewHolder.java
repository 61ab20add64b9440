/*
 * Caches one row's child views so SpeedTestAdapter looks them up only once for each inflated row.
 */
package com.duapps.speedtest;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    ImageView icon;
    CheckBox checkBox;
    TextView nameView, sizeView;
}
