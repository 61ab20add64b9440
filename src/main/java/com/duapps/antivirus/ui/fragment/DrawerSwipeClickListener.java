/*
 * Handles a tap on the drawer's swipe row: it logs the tap, closes the drawer, opens swipe and
 * clears the row's new badge on the first tap. The clicked flag lives in AppPreferences, so it
 * persists and is shared with MenuDrawerListener and MenuDrawerOpener, which log extra scenes
 * until it is set.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.view.GravityCompat;
import android.view.View;

import com.daldato.lazyswipe.DuSwipeManager;
import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.swipe.SwipeSceneStats;

import org.json.JSONException;
import org.json.JSONObject;

class DrawerSwipeClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerSwipeClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Opens swipe through the application context. The new-tip badge is hidden and the clicked
     * flag persisted only on the first click, and only when the row was found.
     */
    @Override
    public void onClick(View v) {
        try {
            JSONObject eventData = new JSONObject();
            eventData.put("click", "drawer_swipe");
            StatsReporter.getInstance(v.getContext()).reportJsonEvent("drawer_menu_item", eventData);
        } catch (JSONException e) {
        }
        // Besides the drawer_menu_item event, the tap is also logged as scene s_left_menu with
        // action swipe_clc.
        SwipeSceneStats.logScene("s_left_menu", "swipe_clc");
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        DuSwipeManager.getInstance().openSwipe(AntivirusApp.getInstance());
        this.activity.setTransitionAnim(R.anim.dialog_zoom_in, R.anim.dialog_zoom_out);
        // If swipeGuideItem is null, the flag stays false and this check runs again on the next
        // tap.
        if (!AppPreferences.isSwipeMenuClicked() && this.activity.swipeGuideItem != null) {
            this.activity.swipeGuideItem.findViewById(R.id.new_tip).setVisibility(View.GONE);
            AppPreferences.setSwipeMenuClicked(true);
        }
    }
}
