package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.CardItem;
import com.duapps.antivirus.card.CardType;

public class SmallAdCard extends AdCard {

    /**
     * These view references are set only by createView and stay null until it runs.
     */
    public RelativeLayout content;
    public ImageView icon;
    public TextView title;
    public TextView description;
    public TextView freeButton;

    @Override
    public View createView(Activity parent, CardItem item, int index, CardType cardType) {
        // Inflated from the application context with no parent, so the layout root's XML layout
        // params are not applied and the caller must attach cardView itself.
        cardView = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.layout_ad_small_card, null);
        content = (RelativeLayout) cardView.findViewById(R.id.toolbox_card_content);
        icon = (ImageView) cardView.findViewById(R.id.toolbox_normal_listitem_icon);
        title = (TextView) cardView.findViewById(R.id.toolbox_normal_listitem_name);
        description = (TextView) cardView.findViewById(R.id.toolbox_normal_listitem_des);
        freeButton = (TextView) cardView.findViewById(R.id.toolbox_normal_listitem_free_btn);

        return cardView;
    }

}
