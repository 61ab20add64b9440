package com.duapps.antivirus.ui.fragment;

import android.support.v4.view.GravityCompat;

import com.duapps.antivirus.base.Refreshable;

/**
 * Replacement menu handler used after the red dot is cleared; it only opens the drawer.
 */
class MainActivity$14$1 implements Refreshable {
    final MainActivity$14 drawerListener;

    MainActivity$14$1(MainActivity$14 mainActivity$14) {
        this.drawerListener = mainActivity$14;
    }

    @Override
    public void onRefresh() {
        this.drawerListener.activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
