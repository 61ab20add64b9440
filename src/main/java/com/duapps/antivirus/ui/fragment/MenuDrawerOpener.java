/*
 * Refreshable that opens MainActivity's drawer from the START edge and, while the swipe row is
 * unclicked, logs a scene for that open.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.view.GravityCompat;

import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.swipe.SwipeSceneStats;

class MenuDrawerOpener implements Refreshable {
    final MainActivity activity;

    MenuDrawerOpener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onRefresh() {
        this.activity.drawerLayout.openDrawer(GravityCompat.START);
        // Logging stops once DrawerSwipeClickListener has set the swipe clicked flag.
        if (!AppPreferences.isSwipeMenuClicked()) {
            SwipeSceneStats.logScene("s_left_menu", "l_drawer_w_red_set_c");
        }
    }
}
