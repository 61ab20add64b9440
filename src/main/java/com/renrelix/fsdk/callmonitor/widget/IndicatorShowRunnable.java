/*
 * Posted show step for an AVLoadingIndicatorView: clears its pending-show flag, then makes it
 * visible unless it was dismissed in the meantime.
 */
package com.renrelix.fsdk.callmonitor.widget;

import android.view.View;

final class IndicatorShowRunnable implements Runnable {
    final AVLoadingIndicatorView indicator;

    IndicatorShowRunnable(AVLoadingIndicatorView indicator) {
        this.indicator = indicator;
    }

    public final void run() {
        this.indicator.showPosted = false;
        if (!this.indicator.dismissed) {
            this.indicator.setVisibility(View.VISIBLE);
        }
    }
}
