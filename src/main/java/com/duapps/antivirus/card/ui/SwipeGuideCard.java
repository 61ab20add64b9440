/*
 * Card holder that inflates the swipe guide layout and exposes its open button, description and
 * success tip text views for the caller to fill in.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class SwipeGuideCard extends CardHolder {
    public TextView openNowButton;
    public TextView descriptionText;
    public TextView openSuccessTip;
    @Override
    public View createView(Activity activity, BaseCard card, int position, EntranceType type) {
        // The layout is inflated with no parent, so the layout attributes of its root from the XML
        // are not applied. The view is also kept in the inherited view field.
        view = LayoutInflater.from(activity).inflate(R.layout.result_card_swipe_guide, null);
        openNowButton = (TextView)view.findViewById(R.id.open_now);
        descriptionText = (TextView)view.findViewById(R.id.description);
        openSuccessTip = (TextView) view.findViewById(R.id.open_success_tip);
        return view;
    }
}
