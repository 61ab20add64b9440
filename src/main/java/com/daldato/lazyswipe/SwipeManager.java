package com.daldato.lazyswipe;

import android.content.Context;

/** The host's name for the swipe facade used by the main screen's drawer; the work is DuSwipeManager's. */
public class SwipeManager {
    private static final SwipeManager INSTANCE = new SwipeManager();

    public static SwipeManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return DuSwipeManager.getInstance().isSupported();
    }

    public boolean isSwipeOn() {
        return DuSwipeManager.getInstance().isEnabledInPrefs();
    }

    /** Opens the panel; src names where from, for the stats. */
    public void openSwipe(Context context, String src) {
        com.daldato.lazyswipe.utils.StatsReporter.report(context, "ds_osk", src);
        DuSwipeManager.getInstance().openSwipe(context);
    }
}
