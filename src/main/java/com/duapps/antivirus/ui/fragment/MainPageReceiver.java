/*
 * Receives broadcasts for MainActivity and routes them by action. One action moves the home
 * ViewPager to a named tab. The other recolors the top area and refreshes the drawer header. Other
 * actions are ignored.
 */
package com.duapps.antivirus.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.duapps.antivirus.rensaza.RensaZaFlags;

class MainPageReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainPageReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "view_pager_in_home_page_position_change": {
                String whoType = intent.getStringExtra("who_type");
                // The pager moves only when who_type is non-empty and RensaZaFlags.isAvailable()
                // is true; who_type is the key into tabIndexes for the page position.
                if (!TextUtils.isEmpty(whoType) && RensaZaFlags.isAvailable()) {
                    this.activity.viewPager.setCurrentItem(((Integer) this.activity.tabIndexes.get(whoType)).intValue());
                }
                break;
            }
            case "broadcast_for_update_top_color":
                // The colors change only while the virus tab is selected, yet the drawer header
                // refreshes in every case.
                if (this.activity.virusTabSelected) {
                    this.activity.updateSecurityColor(this.activity.getStateColor());
                    this.activity.setStatusBarColor(this.activity.getStateColor());
                }
                this.activity.refreshDrawerHeader();
                break;
            default:
                break;
        }
    }
}
