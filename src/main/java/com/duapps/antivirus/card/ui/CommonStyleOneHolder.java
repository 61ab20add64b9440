/*
 * Inflates the first common card style and keeps its icon, title, message, recommend button and ad
 * image views for the card to bind.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class CommonStyleOneHolder extends CardHolder {

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {
        // All fields are assigned only here, so createView must run before any of them is read.
        view = LayoutInflater.from(context).inflate(R.layout.result_card_common_style_one, null);
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        message = (TextView) view.findViewById(R.id.message);
        recommendButton = (TextView) view.findViewById(R.id.recommend_button);
        // adImage is looked up by ls_ad_view and is null if the layout has no view with that id.
        adImage = (ImageView) view.findViewById(R.id.ls_ad_view);
        return view;
    }

    public ImageView icon;

    public TextView title;

    public TextView message;

    public TextView recommendButton;

    public ImageView adImage;
}
