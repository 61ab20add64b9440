/*
 * Creates VisibilityCheckers that share one Handler on the constructing thread's looper, keeping
 * the latest so stop can cancel it. The caller must still call the checker's start.
 */
package com.mopub.mraid;

import android.os.Handler;
import android.view.View;

import com.mopub.common.VisibleForTesting;

@VisibleForTesting
class VisibilityTracker {

    private final Handler handler;
    private VisibilityChecker checker;

    VisibilityTracker() {
        handler = new Handler();
    }

    VisibilityChecker start(final View... views) {
        checker = new VisibilityChecker(handler, views);
        return checker;
    }

    void stop() {
        if (checker != null) {
            checker.cancel();
            checker = null;
        }
    }
}
