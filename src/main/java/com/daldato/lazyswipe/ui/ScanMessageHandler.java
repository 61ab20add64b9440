package com.daldato.lazyswipe.ui;

import com.daldato.lazyswipe.DuSwipeManager;

/** Tells the triggers whether the panel is already open, so a second swipe does not reopen it. */
class ScanMessageHandler {
    static boolean isOpened() {
        return DuSwipeManager.getInstance().isPanelShowing();
    }
}
