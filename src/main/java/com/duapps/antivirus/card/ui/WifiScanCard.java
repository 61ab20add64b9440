/*
 * Inflates the wifi scan card and exposes its status and button text views unfilled. The parent is
 * used only for its inflater.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;

public class WifiScanCard extends CardHolder {

    public TextView wifiStatus;
    public TextView cleanButton;

    @Override
    public View createView(Activity parent, BaseCard card, int index, EntranceType type) {
        view = LayoutInflater.from(parent).inflate(R.layout.wifi_scan_card, null);
        // The button is looked up under acc_clean, the same id AppLockCard reads for its title.
        wifiStatus = (TextView) view.findViewById(R.id.connected_to_wifi);
        cleanButton = (TextView) view.findViewById(R.id.acc_clean);
        return view;
    }
}
