/*
 * Inflates the screensaver card and keeps its recommend icon, name, description and free button
 * views. createView must run before these fields are read, since they are only set there.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class ScreensaverCardHolder extends CardHolder {

    /**
     * 创建view
     */
    @Override
    public View createView(Activity context, BaseCard card, int position, EntranceType type) {

        // The view is inflated through the application instance, and the activity argument is not
        // used by this method.
        view = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.screensaver_card, null);
        recommendIcon = (ImageView)view.findViewById(R.id.recommend_icon);
        nameView = (TextView)view.findViewById(R.id.toolbox_normal_listitem_name);
        descView = (TextView)view.findViewById(R.id.toolbox_normal_listitem_des);
        freeButton = (TextView)view.findViewById(R.id.toolbox_normal_listitem_free_btn);


        return view;
    }
    

    public ImageView recommendIcon;
    
    public TextView nameView;
    
    public TextView descView;
    
    public TextView freeButton;
    

}
