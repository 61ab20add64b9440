/*
 * Handles a tap on the drawer's charging-screen row: it reports the tap as a drawer_menu_item
 * event, closes the drawer and opens ChargingSettingsActivity.
 */
package com.duapps.antivirus.ui.fragment;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.duapps.antivirus.base.StatsReporter;
import com.duapps.screensaver.ChargingSettingsActivity;

import org.json.JSONException;
import org.json.JSONObject;

class DrawerChargingScreenClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerChargingScreenClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // A JSONException from building the event is swallowed, so a failed report never stops the
        // drawer from closing or the screen from opening.
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("click", "drawer_lock_screen");
            StatsReporter.getInstance(v.getContext()).reportJsonEvent("drawer_menu_item", eventData);
        } catch (JSONException e) {
        }
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        this.activity.startActivity(new Intent(this.activity, ChargingSettingsActivity.class));
    }
}
