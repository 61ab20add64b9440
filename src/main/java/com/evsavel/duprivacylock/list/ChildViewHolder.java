/*
 * Holds one app row's views plus the group and child positions and package name it currently
 * shows. The adapter rewrites those on every bind, so listeners reading the tagged holder reach
 * the current item.
 */
package com.evsavel.duprivacylock.list;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.duprivacylock.view.LockSwitchButton;

class ChildViewHolder {

    TextView nameView;
    LockSwitchButton switchButton;
    ImageView icon;
    View divider;
    int groupPosition;
    int childPosition;
    String packageName;
    Button coverButton;
    final LockEncryActivity activity;
    ChildViewHolder(LockEncryActivity lockEncryActivity){
        this.activity = lockEncryActivity;
    }
    ImageView coverLabel;
};
