package com.daldato.lazyswipe;

import com.daldato.lazyswipe.ui.AdViewEventListener;

class SwipeWindowManager$6 implements AdViewEventListener {
    final SwipeWindowManager manager;

    SwipeWindowManager$6(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onDragStart() {
        // Any drag on the ad view dismisses an open guide.
        this.manager.hideGuideView();
    }
}
