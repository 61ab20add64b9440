/*
 * Click handler that opens the URL of the EmergencyData given at construction through
 * IntentResolver.openUrl.
 */
package com.duapps.antivirus.ui.fragment;

import android.view.View;

import com.d.emergency.data.EmergencyData;
import com.d.emergency.util.IntentResolver;

class UpdateUrlClickListener implements View.OnClickListener {
    final MainActivity activity;
    final EmergencyData updateInfo;

    UpdateUrlClickListener(MainActivity mainActivity, EmergencyData emergencyData) {
        this.activity = mainActivity;
        this.updateInfo = emergencyData;
    }

    @Override
    public void onClick(View view) {
        // getUrl() is called at click time, not in the constructor, so the URL is read from
        // updateInfo on each click.
        IntentResolver.openUrl(this.activity, this.updateInfo.getUrl());
    }
}
