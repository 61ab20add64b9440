/*
 * Receives the result of loading search hot words. On success, a non-empty list of hint views
 * replaces the manager's hintViews. On success or failure, showNextHintWord is then posted to the
 * searchHintText view, so the hint advances either way.
 */
package com.daldato.lazyswipe;

import android.widget.TextView;

import com.daldato.lazyswipe.utils.Logger;
import com.duapps.search.internal.buzz.BuzzListener;

import java.util.List;

class SearchHotWordListener implements BuzzListener {
    final SwipeWindowManager manager;

    SearchHotWordListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onSuccess(List<TextView> hintViews) {
        if (Logger.enabled) {
            Logger.debug("DuSwipeWindowMgr", "Load Search Hot Word Success");
        }

        // A null or empty result keeps the previous hintViews instead of clearing them.
        if (hintViews != null && hintViews.size() > 0) {
            this.manager.hintViews = hintViews;
        }

        // Posting through the view runs showNextHintWord on the UI thread, whatever thread this
        // callback arrives on.
        this.manager.searchHintText.post(new Runnable() {
            public void run() {
                SearchHotWordListener.this.manager.showNextHintWord();
            }
        });
    }

    public void onFailure(int errorCode) {
        if (Logger.enabled) {
            Logger.debug("DuSwipeWindowMgr", "Load Search Hot Word error msg=" + errorCode);
        }

        this.manager.searchHintText.post(new Runnable() {
            public void run() {
                SearchHotWordListener.this.manager.showNextHintWord();
            }
        });
    }
}
