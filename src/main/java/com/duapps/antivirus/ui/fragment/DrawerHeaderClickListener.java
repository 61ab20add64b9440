/*
 * Handles a tap on the drawer header: it picks a ViewPager page from the current scan state,
 * closes the drawer and reports the click through MainActivity.
 */
package com.duapps.antivirus.ui.fragment;

import android.support.v4.view.GravityCompat;
import android.view.View;

class DrawerHeaderClickListener implements View.OnClickListener {
    final MainActivity activity;

    DrawerHeaderClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // DANGER, UNKNOW and SAFE lead to the Antivirus tab, and any other state goes to Tools.
        // Each page position comes from the tabIndexes map. While viewPager is null the page does
        // not move, but the drawer still closes.
        if (this.activity.securityState == ScanState.DANGER || this.activity.securityState == ScanState.UNKNOW || this.activity.securityState == ScanState.SAFE) {
            if (this.activity.viewPager != null) {
                this.activity.viewPager.setCurrentItem(((Integer) this.activity.tabIndexes.get("Antivirus")).intValue());
            }
        } else if (this.activity.viewPager != null) {
            this.activity.viewPager.setCurrentItem(((Integer) this.activity.tabIndexes.get("Tools")).intValue());
        }
        this.activity.drawerLayout.closeDrawer(GravityCompat.START);
        this.activity.reportViewAction("click");
    }
}
