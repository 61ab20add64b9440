package com.daldato.lazyswipe.ui;

import android.content.res.Configuration;

import com.daldato.lazyswipe.DuSwipeManager;

/** The floating helper keeps out of the way while the panel is open and in landscape. */
class SwipeUiHelper {
    static boolean isFloatHelperSuppressed() {
        DuSwipeManager manager = DuSwipeManager.getInstance();
        return manager.isPanelShowing() || manager.getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
