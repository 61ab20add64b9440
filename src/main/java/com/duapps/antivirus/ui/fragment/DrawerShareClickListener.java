/*
 * Handles a tap on the drawer's share row. It reports the tap and closes the drawer. When a
 * network is available it hands the share_message string to ShareUtils; otherwise it shows a
 * toast.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.view.GravityCompat;
import android.view.View;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.antivirus.handler.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DrawerShareClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerShareClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Sharing needs a network connection. Without one the drawer still closes and a long toast asks
     * for network.
     */
    @Override
    public void onClick(View v) {
        // Reporting comes first and any JSONException is dropped, so the share path runs either
        // way.
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("click", "drawer_share");
            StatsReporter.getInstance(v.getContext()).reportJsonEvent("drawer_menu_item", eventData);
        } catch (JSONException e) {
        }
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        // Both this check and the toast below use the application context rather than the
        // activity.
        if (NetworkUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
            // The message text is read from resources at click time, and the trailing 0 is passed
            // to ShareUtils.share as it stands.
            ShareUtils.share(this.activity, this.activity.getResources().getString(R.string.share_message), 0);
        } else {
            Toast.makeText(this.activity.getApplicationContext(), R.string.recommend_network_message, Toast.LENGTH_LONG).show();
        }
    }
}
