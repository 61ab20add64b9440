/*
 * Hides the manager's guide view as soon as the user starts dragging the ad view.
 */
package com.daldato.lazyswipe;

import com.daldato.lazyswipe.ui.AdViewEventListener;

class SwipeAdDragListener implements AdViewEventListener {
    final SwipeWindowManager manager;

    SwipeAdDragListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onDragStart() {
        this.manager.hideGuideView();
    }
}
