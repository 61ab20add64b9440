/*
 * Closes a contact card when a touch falls outside both its content panel and its ad area. It
 * compares the event's raw screen coordinates with each view's global visible rectangle, and a
 * touch inside either rectangle keeps the card open.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class ContactCardOutsideTouchListener implements View.OnTouchListener {
    final ContactAdCardView card;

    ContactCardOutsideTouchListener(final ContactAdCardView card) {
        this.card = card;
    }

    // Closes the card when a touch lands outside both the content and the ad area
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        card.contentView.getGlobalVisibleRect(card.visibleRect);
        Rect visibleRect = new Rect();
        card.adContainer.getGlobalVisibleRect(visibleRect);
        boolean outside = !card.visibleRect.contains((int) event.getRawX(), (int) event.getRawY());
        if (visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
            outside = false;
        }
        if (!(card.closeListener == null || !outside)) {
            card.closeListener.onClose();
        }
        // Returning false leaves the event for other handlers.
        return false;
    }
}
