/*
 * Inflates the SD card card and keeps its icon, name, description, content container, free button
 * and ad image views for the card to bind.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class SdcardCardHolder extends CardHolder {

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {

        // The view is inflated through the application instance without a parent, and every field
        // is assigned only in this method.
        view = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.sdcard_card_layout, null);
        icon = (ImageView)view.findViewById(R.id.toolbox_normal_listitem_icon);
        nameView = (TextView)view.findViewById(R.id.toolbox_normal_listitem_name);
        descView = (TextView)view.findViewById(R.id.toolbox_normal_listitem_des);
        contentLayout = (RelativeLayout)view.findViewById(R.id.toolbox_card_content);
        freeButtonView = (TextView)view.findViewById(R.id.toolbox_normal_listitem_free_btn);
        
        // adImage is found by ad_image and is null if the layout has no view with that id.
        adImage = (ImageView)view.findViewById(R.id.ad_image);
        return view;
    }
    

    public ImageView icon;
    
    public TextView nameView;
    
    public TextView descView;
    
    public ImageView adImage;
    
    
    /**
     * contentLayout is the RelativeLayout with id toolbox_card_content, and freeButtonView is the
     * button text found by toolbox_normal_listitem_free_btn.
     */
    public RelativeLayout contentLayout;
    public TextView freeButtonView;
}
