/*
 * Holds a reference to one row's icon view.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.widget.ImageView;

final class ViewHolder {

    // UI elements
    public ImageView icon;

}
