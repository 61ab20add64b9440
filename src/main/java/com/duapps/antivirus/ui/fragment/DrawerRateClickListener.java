/*
 * Handles a tap on the drawer's rate row: it reports the tap, closes the drawer, then asks
 * RateDialogManager to show its dialog over MainActivity.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.view.GravityCompat;
import android.view.View;

import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.security.antivirus.rate.RateDialogManager;
import com.duapps.antivirus.security.antivirus.rate.RateSource;

import org.json.JSONException;
import org.json.JSONObject;

class DrawerRateClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerRateClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Any JSONException is ignored, so the rate dialog still shows.
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("click", "drawer_rate");
            StatsReporter.getInstance(v.getContext()).reportJsonEvent("drawer_menu_item", eventData);
        } catch (JSONException e) {
        }
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        // The null second argument and RateSource.LEFT_SLIDE are passed as they stand; LEFT_SLIDE
        // is the source given for this entry point.
        RateDialogManager.getInstance().show(this.activity, null, RateSource.LEFT_SLIDE);
    }
}
