/*
 * Caches one device row's name, IP and icon views so DeviceAdapter avoids repeated findViewById
 * lookups.
 */
package com.duapps.tools.wifi;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    TextView nameView;
    TextView ipView;
    ImageView iconView;
    final DeviceListActivity activity;

    ViewHolder(DeviceListActivity activity) {
        this.activity = activity;
    }
}
