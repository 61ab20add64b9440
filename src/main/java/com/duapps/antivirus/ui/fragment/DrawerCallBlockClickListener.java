package com.duapps.antivirus.ui.fragment;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.StatsReporter;
import com.evsavel.duprivacylock.set.CallBlockSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

class DrawerCallBlockClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerCallBlockClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Reports the click, opens call-block settings and records a menu click event there, then
     * applies the zoom transition after startActivity.
     */
    @Override
    public void onClick(View v) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("click", "drawer_call_block");
            StatsReporter.getInstance(v.getContext()).reportJsonEvent("drawer_menu_item", eventData);
        } catch (JSONException e) {
        }
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        this.activity.startActivity(new Intent(this.activity, CallBlockSettingActivity.class));
        CallBlockSettingActivity.reportEvent("menu", "clc");
        this.activity.setTransitionAnim(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
    }
}
