package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.card.CardItem;
import com.duapps.antivirus.card.CardType;

public class CommonResultCard extends AdCard {

    public ImageView icon;
    public TextView title;
    public TextView message;
    public TextView recommendButton;

    @Override
    public View createView(Activity parent, CardItem item, int index, CardType cardType) {
        // Inflated with no parent, so the caller must attach cardView to its container.
        cardView = LayoutInflater.from(AntivirusApp.getInstance()).inflate(R.layout.result_card_common_style_one, null);
        icon = (ImageView) cardView.findViewById(R.id.icon);
        title = (TextView) cardView.findViewById(R.id.title);
        message = (TextView) cardView.findViewById(R.id.message);
        recommendButton = (TextView) cardView.findViewById(R.id.recommend_button);

        // Texts and icon are fixed resources; item, index and cardType do not change what this
        // card shows.
        title.setText(R.string.block_card);
        message.setText(R.string.block_card_title);
        recommendButton.setText(R.string.block_card_content);
        icon.setImageResource(R.drawable.card_icon);

        return cardView;
    }

}
