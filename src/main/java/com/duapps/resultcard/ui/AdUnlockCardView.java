/*
 * Inflates the ad-unlock card layout and looks up its icon, title, description, action button,
 * content area and switch. It keeps them in public fields so other code can fill them in after
 * createCardView returns. The card and index arguments are accepted but not used here, and nothing
 * is bound or reported at this point.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.resultcard.CardPageInfo;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ViewIds;

public class AdUnlockCardView extends CardViewCreator {

    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView actionButton;
    public RelativeLayout contentLayout;
    public ImageButton switchButton;

    @Override
    public View createCardView(Activity activity, com.duapps.resultcard.cards.BaseResultCard card, int index, CardPageInfo resultInfo, String scene) {
        // Inflating with a null parent means the layout's root does not get its own layout params
        // applied; the inflated view is also stored as containerView for the base class.
        containerView = LayoutInflater.from(activity).inflate(LayoutIds.ds_adunlock_card,null);
        iconView = (ImageView)containerView.findViewById(ViewIds.recommend_icon);
        titleView = (TextView)containerView.findViewById(ViewIds.ad_item_title);
        descView  = (TextView)containerView.findViewById(ViewIds.ad_item_desc);
        actionButton = (TextView)containerView.findViewById(ViewIds.ad_card_action_btn);
        contentLayout = (RelativeLayout)containerView.findViewById(ViewIds.adunlock_card_content);
        switchButton = (ImageButton)containerView.findViewById(ViewIds.adunlock_switch);
        return containerView;
    }
}
