/*
 * Back-press check that lets the ad view or an open SwipeDialog handle the press first. It returns
 * true when one of them handled it and false otherwise.
 */
package com.daldato.lazyswipe;

import android.view.View;

import com.daldato.lazyswipe.ui.DragChecker;
import com.daldato.lazyswipe.utils.StatsReporter;

class SwipeBackChecker implements DragChecker {
    final SwipeWindowManager manager;

    SwipeBackChecker(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public boolean canDrag() {
        // Order matters: a visible ad view that handles back wins and is reported. Only after that
        // is a showing dialog closed.
        if (this.manager.swipeAdView != null && this.manager.swipeAdView.getVisibility() == View.VISIBLE && this.manager.swipeAdView.handleBackPressed()) {
            StatsReporter.reportEvent(this.manager.context, "ds_acuk", "2");
            return true;
        } else if (this.manager.swipeDialog != null && this.manager.swipeDialog.isShowing()) {
            this.manager.swipeDialog.closeDialog(true);
            return true;
        } else {
            return false;
        }
    }
}
