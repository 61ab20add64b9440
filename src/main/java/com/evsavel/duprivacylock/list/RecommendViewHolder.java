/*
 * Caches one recommendation row's name, icon and checkbox, together with its package name and list
 * position, for the recommend activity's list.
 */
package com.evsavel.duprivacylock.list;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class RecommendViewHolder {

    TextView nameView;
    String packageName;
    ImageView icon;
    CheckBox checkBox;
    int position;
    final LockRecommendActivity activity;
    RecommendViewHolder(LockRecommendActivity recommendActivity){
        this.activity = recommendActivity;
    }

};
