/*
 * Drawer listener for MainActivity that acts only on open. It reports the show and swaps the
 * title-bar logo once. While the swipe row is still unclicked, it also logs a swipe scene.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.StatsReporter;
import com.duapps.antivirus.handler.AppPreferences;
import com.duapps.antivirus.swipe.SwipeSceneStats;

class MenuDrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    MenuDrawerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        StatsReporter.getInstance(this.activity.getApplicationContext()).reportEvent("drawer_menu", "show", Integer.valueOf(1));
        this.activity.reportViewAction("show");
        // On the first open, the logo becomes the white menu icon with PlainMenuDrawerOpener as
        // its handler; the flag persists, so this runs only once.
        if (!AppPreferences.isDrawerMenuShown()) {
            this.activity.titleBar.setLogo(R.drawable.ic_menu_white, new PlainMenuDrawerOpener(this));
            AppPreferences.setDrawerMenuShown(true);
        }
        // Logged on each open until DrawerSwipeClickListener sets the swipe clicked flag.
        if (!AppPreferences.isSwipeMenuClicked()) {
            SwipeSceneStats.logScene("s_left_menu", "l_drawer_w_red_pop");
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }
}
