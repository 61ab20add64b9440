/*
 * Tapping the hint text forwards a click to the search logo when search is inactive. When search
 * is active, it reports the tap, opens the search activity and removes the window via
 * removeView(true).
 */
package com.daldato.lazyswipe;

import android.view.View;

import com.daldato.lazyswipe.utils.Logger;

class SearchHintClickListener implements View.OnClickListener {
    final SwipeWindowManager manager;

    SearchHintClickListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onClick(View view) {
        Logger.debug("DuSwipeWindowMgr", "mSearchBarView onClick");
        if (!this.manager.searchActive) {
            this.manager.searchLogo.performClick();
        } else {
            // searchActive is true in this branch, so the report value is ds_bsdv.
            SwipeWindowManager.reportStats(this.manager, "ds_sbck", this.manager.searchActive ? "ds_bsdv" : "ds_shwcv");
            this.manager.startSearchActivity();
            this.manager.removeView(true);
        }

    }
}
