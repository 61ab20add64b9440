/*
 * Gesture listener whose onScroll reports a scroll only when it is more vertical than horizontal.
 */
package com.duapps.search.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * limite the scroll gesture
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SearchAdFragmentScrollView scrollView;

    ScrollGestureListener(SearchAdFragmentScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Example: distanceX 5 and distanceY 12 give true; equal distances give false.
        return (Math.abs(distanceY) > Math.abs(distanceX));
    }
}
