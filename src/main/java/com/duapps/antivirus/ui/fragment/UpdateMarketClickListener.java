/*
 * Click handler that passes a URL list to IntentResolver.openUrls, with MainActivity as the
 * context.
 */
package com.duapps.antivirus.ui.fragment;

import android.view.View;

import com.d.emergency.util.IntentResolver;
import com.duapps.antivirus.update.EmergencyUpdateUtils;

import java.util.ArrayList;

class UpdateMarketClickListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateMarketClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // A new list is built on each click and holds a single constant from EmergencyUpdateUtils.
        ArrayList<String> fallbackUrls = new ArrayList<String>();
        fallbackUrls.add(EmergencyUpdateUtils.PLACEHOLDER_URL);
        IntentResolver.openUrls(this.activity, fallbackUrls);
    }
}
