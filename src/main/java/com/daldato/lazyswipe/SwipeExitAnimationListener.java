/*
 * Runs when the swipe window's exit animation ends. It removes mainLayout from the window manager,
 * closes EmptyActivity, and shows the trigger views again if showTrigger was passed as true.
 */
package com.daldato.lazyswipe;

import android.os.Handler;
import android.view.animation.Animation;

import com.daldato.lazyswipe.utils.SimpleAnimationListener;

class SwipeExitAnimationListener extends SimpleAnimationListener {
    final boolean showTrigger;
    final SwipeWindowManager manager;

    SwipeExitAnimationListener(SwipeWindowManager manager, boolean showTrigger) {
        this.manager = manager;
        this.showTrigger = showTrigger;
    }

    public void onAnimationEnd(Animation animation) {
        this.manager.windowManager.removeView(this.manager.mainLayout);
        EmptyActivity.close(this.manager.context);
        if (this.showTrigger) {
            this.manager.showTriggerViews(false);
        }

        // The guide is hidden through a Handler on the current thread's looper, so hideGuideView
        // runs after this callback returns.
        if (this.manager.guideShown) {
            (new Handler()).post(new Runnable() {
                public void run() {
                    SwipeExitAnimationListener.this.manager.hideGuideView();
                }
            });
        }

    }
}
