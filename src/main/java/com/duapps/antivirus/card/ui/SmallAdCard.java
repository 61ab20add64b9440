/*
 * Inflates the small ad layout and exposes its container, icon, title, description and button as
 * public fields. It sets no content, so the caller must fill them; the parent, card, index and
 * type arguments are not used.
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

public class SmallAdCard extends CardHolder {

    public RelativeLayout content;
    public ImageView icon;
    public TextView title;
    public TextView description;
    public TextView freeButton;

    @Override
    public View createView(Activity parent, BaseCard card, int index, EntranceType type) {
        // Inflated from the application context with no parent, so the layout root's XML layout
        // params are not applied and the caller must attach view itself.
        view = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.layout_ad_small_card, null);
        // These child ids are the same ones AdmobNativeAdView uses for its icon, title,
        // description and call-to-action views.
        content = (RelativeLayout) view.findViewById(R.id.toolbox_card_content);
        icon = (ImageView) view.findViewById(R.id.toolbox_normal_listitem_icon);
        title = (TextView) view.findViewById(R.id.toolbox_normal_listitem_name);
        description = (TextView) view.findViewById(R.id.toolbox_normal_listitem_des);
        freeButton = (TextView) view.findViewById(R.id.toolbox_normal_listitem_free_btn);

        return view;
    }

}
