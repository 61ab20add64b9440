/*
 * Refreshable that MenuDrawerListener installs as the title-bar logo handler; it opens the drawer
 * from the START edge through the listener's activity and logs nothing.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.view.GravityCompat;

import com.duapps.antivirus.base.Refreshable;

class PlainMenuDrawerOpener implements Refreshable {
    final MenuDrawerListener drawerListener;

    PlainMenuDrawerOpener(MenuDrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    @Override
    public void onRefresh() {
        this.drawerListener.activity.drawerLayout.openDrawer(GravityCompat.START);
    }
}
