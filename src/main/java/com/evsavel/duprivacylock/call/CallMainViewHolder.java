/*
 * Caches one main-list row's child views, filled once by CallMainAdapter at inflation and reused
 * through the view tag on later binds.
 */
package com.evsavel.duprivacylock.call;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 主界面显示的联系人ViewHolder
 */

class CallMainViewHolder {
   final CallMainActivity activity;
    TextView nameView;
    TextView callView;
    TextView answerView;
    TextView timeView;
    TextView missView;
    ImageView redNoticeView;

    CheckBox editCheckBox;
    ImageView dataImage;

    CallMainViewHolder(CallMainActivity activityIn) {
        activity = activityIn;
    }
}
