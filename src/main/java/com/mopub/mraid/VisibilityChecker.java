/*
 * Checks a group of views once. start posts a runnable that attaches an MraidVisibleTracker to
 * each view, and every visibility report decrements pendingCount. When the count reaches zero, the
 * callback passed to start runs once and is cleared. cancel removes the posted runnable and drops
 * the callback, so reports arriving later still decrement the count but run nothing.
 */
package com.mopub.mraid;

import android.os.Handler;
import android.view.View;

class VisibilityChecker {
    private final Handler handler;
    final View[] views;

    private Runnable callback;
    int pendingCount;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < views.length; i++) {
                new MraidVisibleTracker(views[i])
                        .setVisibilityTrackerListener(new MraidVisibleTracker
                                .MraidVisibilityTrackerListener() {
                            @Override
                            public void onVisibilityChanged(boolean isVisible) {
                                onViewChecked();
                            }
                        })
                        .startVisibilityTracking(views[i], 0);
            }
        }
    };

    VisibilityChecker(Handler handler, View[] views) {
        this.handler = handler;
        this.views = views;
    }

    final void onViewChecked() {
        pendingCount--;

        if (pendingCount == 0 && callback != null) {
            callback.run();
            callback = null;
        }
    }

    void start(Runnable callback) {
        this.callback = callback;
        // The count equals the number of views; an empty array leaves it at zero with no reports
        // to come, so the callback never runs.
        this.pendingCount = views.length;

        handler.post(checkRunnable);
    }

    void cancel() {
        handler.removeCallbacks(checkRunnable);
        callback = null;
    }
}
