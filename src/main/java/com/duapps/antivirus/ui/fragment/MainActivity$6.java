package com.duapps.antivirus.ui.fragment;

import android.view.View;

import com.d.emergency.data.EmergencyData;
import com.d.emergency.util.IntentResolver;

class MainActivity$6 implements View.OnClickListener {
    final MainActivity activity;
    final EmergencyData val$updateInfo;

    MainActivity$6(MainActivity mainActivity, EmergencyData emergencyData) {
        this.activity = mainActivity;
        this.val$updateInfo = emergencyData;
    }

    /**
     * Opens the update URL captured from the emergency data that was current when the dialog was
     * built.
     */
    @Override
    public void onClick(View view) {
        IntentResolver.openUrl(this.activity, this.val$updateInfo.getUrl());
    }
}
