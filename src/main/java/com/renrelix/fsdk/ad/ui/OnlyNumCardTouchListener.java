/*
 * Touch handler on the OnlyNumCardAd root view that reads the card's package-private content view,
 * ad container and shared rect.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class OnlyNumCardTouchListener implements View.OnTouchListener {
    final OnlyNumCardAd card;

    OnlyNumCardTouchListener(OnlyNumCardAd onlyNumCardAd) {
        this.card = onlyNumCardAd;
    }

    // Closes the card when a touch lands outside both the content and the ad container.
    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Bounds are re-read on every event, in screen coordinates to match getRawX and getRawY.
        // The check runs for any event action, not only a tap.
        this.card.contentView.getGlobalVisibleRect(this.card.contentRect);
        Rect rect = new Rect();
        this.card.adContainer.getGlobalVisibleRect(rect);
        if (!this.card.contentRect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY()) && !rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY()) && this.card.closeListener != null) {
            this.card.closeListener.onClose();
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues after a
        // possible close.
        return false;
    }
}
