/*
 * Handles a tap on the drawer's settings row: it reports a drawer_menu_item event, closes the
 * drawer and starts SettingsActivity with an animation flag in the intent.
 */
package com.duapps.antivirus.ui.fragment;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.ui.activity.SettingsActivity;

import org.json.JSONException;
import org.json.JSONObject;

class DrawerSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerSettingsClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Building the event JSON can throw; the exception is swallowed so navigation continues.
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("click", "drawer_virus");
            StatsReporter.getInstance(v.getContext()).reportJsonEvent("drawer_menu_item", eventData);
        } catch (JSONException e) {
        }
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        Intent intent = new Intent(this.activity, SettingsActivity.class);
        // Sets the boolean extra extra.has_anim to true for SettingsActivity to read.
        intent.putExtra("extra.has_anim", true);
        this.activity.startActivity(intent);
    }
}
