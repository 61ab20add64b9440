/*
 * Builds the view for a recommend card by inflating its layout and keeping its content area for
 * callers to fill.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.cards.BaseResultCard;
import com.duapps.scene.LayoutIds;
import com.duapps.scene.ResourceIds;

public class RecommendCardFactory extends CardViewFactory{
    public RelativeLayout contentLayout;

    @Override
    protected View createView(Activity activity, BaseResultCard card, int position, CardPageInfo pageType, String scene) {
        // Inflated with no parent, so layout params declared on the XML root are dropped.
        itemView = LayoutInflater.from(activity).inflate(LayoutIds.ds_recommend_card, null);
        contentLayout = (RelativeLayout) itemView.findViewById(ResourceIds.recommend_card_content);
        return itemView;
    }


}
