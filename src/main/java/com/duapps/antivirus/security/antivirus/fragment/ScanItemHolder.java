/*
 * Plain holder for one scan row's icon, title, description and checkbox views.
 */
package com.duapps.antivirus.security.antivirus.fragment;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ScanItemHolder {
    ImageView icon;
    TextView title;
    TextView description;
    CheckBox checkBox;
}
