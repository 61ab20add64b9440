/*
 * Layout listener on triggerBaseView that sets the manager's menuBlocked flag by comparing the
 * view's height with the screen size. It then shows or hides the floating helper to match.
 */
package com.daldato.lazyswipe;

import android.view.ViewTreeObserver;

import com.daldato.lazyswipe.ui.FloatHelperManager;
import com.daldato.lazyswipe.utils.Logger;
import com.daldato.lazyswipe.utils.SwipeSettings;

class SwipeFullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SwipeWindowManager manager;

    SwipeFullScreenLayoutListener(SwipeWindowManager manager) {
        this.manager = manager;
    }

    public void onGlobalLayout() {
        // A layout as tall as the screen means the foreground app is in full screen
        int height = this.manager.triggerBaseView.getHeight();
        // Comparing with both dimensions covers portrait and landscape. On a 1080x1920 screen, a
        // height of 1920 or 1080 counts as full screen, and anything else unblocks the menu and
        // refreshes the floating helper.
        if (height != this.manager.screenHeight && height != this.manager.screenWidth) {
            this.manager.menuBlocked = false;
            FloatHelperManager.getInstance(this.manager.context).refresh();
        } else {
            this.manager.menuBlocked = true;
            SwipeSettings settings = SwipeSettings.getInstance();
            int mode = settings.getFullScreenMode();
            // The helper is hidden only in full-screen modes 1 or 2, and only when the height
            // equals screenWidth or the screen mode setting is 1; otherwise it is left as it was.
            if ((mode == 2 || mode == 1) && (this.manager.triggerBaseView.getHeight() == this.manager.screenWidth || settings.getScreenMode() == 1)) {
                FloatHelperManager.getInstance(this.manager.context).hide();
            }
        }

        Logger.log("DuSwipeWindowMgr", "onGlobalLayout, is full screen:" + this.manager.menuBlocked);
    }
}
