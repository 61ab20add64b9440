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

public class CommonResultCard extends CardHolder {

    public ImageView icon;
    public TextView title;
    public TextView message;
    public TextView recommendButton;

    @Override
    public View createView(Activity parent, BaseCard card, int index, EntranceType type) {
        // Inflated with no parent, so the caller must attach view to its container.
        view = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.result_card_common_style_one, null);
        icon = (ImageView) view.findViewById(R.id.icon);
        title = (TextView) view.findViewById(R.id.title);
        message = (TextView) view.findViewById(R.id.message);
        recommendButton = (TextView) view.findViewById(R.id.recommend_button);

        // Texts and icon are fixed resources; card, index and type do not change what this
        // card shows.
        title.setText(R.string.block_card);
        message.setText(R.string.block_card_title);
        recommendButton.setText(R.string.block_card_content);
        icon.setImageResource(R.drawable.card_icon);

        return view;
    }

}
