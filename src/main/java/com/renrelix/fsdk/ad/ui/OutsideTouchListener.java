/*
 * Closes a CallInfoCard when a touch lands outside both its content area and its ad container,
 * comparing raw screen coordinates with each view's global visible rectangle.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    final CallInfoCard card;

    OutsideTouchListener(CallInfoCard card) {
        this.card = card;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.card.contentView.getGlobalVisibleRect(this.card.contentRect);
        Rect adRect = new Rect();
        this.card.adContainer.getGlobalVisibleRect(adRect);
        // A touch inside either rectangle keeps the card open; false is always returned, so the
        // event is never consumed.
        if (!this.card.contentRect.contains((int) event.getRawX(), (int) event.getRawY()) && !adRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (this.card.closeListener != null) {
                this.card.closeListener.onClose();
            }
        }

        return false;
    }
}
