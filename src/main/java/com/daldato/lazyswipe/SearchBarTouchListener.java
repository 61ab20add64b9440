/*
 * Gives the search bar pressed feedback by swapping its background: the pressed drawable on
 * ACTION_DOWN and the normal drawable on ACTION_UP or ACTION_CANCEL.
 */
package com.daldato.lazyswipe;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

class SearchBarTouchListener implements View.OnTouchListener {
    final SwipeWindowManager manager;

    SearchBarTouchListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Other actions leave the pressed background in place.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setBackground exists only from API 16 (Jelly Bean); older versions fall back to
                // setBackgroundResource with the same drawable id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.manager.searchBar.setBackground(this.manager.context.getResources().getDrawable(DrawableResources.du_swipe_search_bar_pressed_bg));
                } else {
                    this.manager.searchBar.setBackgroundResource(DrawableResources.du_swipe_search_bar_pressed_bg);
                }
                break;
            // Cancel is handled like up so the bar does not stay pressed when the gesture ends
            // without a release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.manager.searchBar.setBackground(this.manager.context.getResources().getDrawable(DrawableResources.du_swipe_search_bar_normal_bg));
                } else {
                    this.manager.searchBar.setBackgroundResource(DrawableResources.du_swipe_search_bar_normal_bg);
                }
        }

        // Returning false leaves the event unconsumed, so the bar's click listener still receives
        // the tap.
        return false;
    }
}
