/*
 * Closes the simple post-call view when a touch lands outside both the content panel and the ad
 * container, comparing the raw screen coordinates with each view's global visible rectangle.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class SimpleCallInfoTouchListener implements View.OnTouchListener {
    final SimpleCallInfoView outer;

    SimpleCallInfoTouchListener(SimpleCallInfoView outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Refills the view's shared rectangle on every touch, while the ad bounds get a new Rect
        // each time.
        outer.contentView.getGlobalVisibleRect(outer.visibleRect);
        Rect adRect = new Rect();
        outer.adContainer.getGlobalVisibleRect(adRect);
        if (!outer.visibleRect.contains((int) event.getRawX(), (int) event.getRawY())
                && !adRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (outer.closeListener != null) {
                outer.closeListener.onAction();
            }
        }
        // The event is never consumed, so the view's own touch handling still runs.
        return false;
    }
}
