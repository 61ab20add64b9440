package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.CardItem;
import com.duapps.antivirus.card.CardType;

public class WifiScanCard extends AdCard {

    /**
     * Null until createView runs.
     */
    public TextView wifiStatus;
    public TextView cleanButton;

    @Override
    public View createView(Activity parent, CardItem item, int index, CardType cardType) {
        // Inflated from the activity, so themed attributes resolve against the activity's theme.
        cardView = LayoutInflater.from(parent).inflate(R.layout.wifi_scan_card, null);
        wifiStatus = (TextView) cardView.findViewById(R.id.connected_to_wifi);
        cleanButton = (TextView) cardView.findViewById(R.id.acc_clean);
        return cardView;
    }
}
