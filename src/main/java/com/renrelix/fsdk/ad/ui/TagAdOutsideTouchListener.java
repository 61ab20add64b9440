/*
 * onTouch always returns false, leaving the event unconsumed, and it checks no action type, so any
 * touch outside, not just a tap, can close the card.
 */
package com.renrelix.fsdk.ad.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Closes the card when a touch lands outside both the content and the ad area.
 */
final class TagAdOutsideTouchListener implements View.OnTouchListener {
    final ExpandableTagAdView owner;

    TagAdOutsideTouchListener(ExpandableTagAdView owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Both rectangles are in screen coordinates, matching getRawX and getRawY; a touch inside
        // either the content or the ad container keeps the card open.
        owner.contentView.getGlobalVisibleRect(owner.touchRect);
        Rect rect = new Rect();
        owner.adContainer.getGlobalVisibleRect(rect);
        if (!owner.touchRect.contains((int) event.getRawX(), (int) event.getRawY())
                && !rect.contains((int) event.getRawX(), (int) event.getRawY())) {
            if (owner.closeListener != null) {
                owner.closeListener.onClose();
            }
        }
        return false;
    }
}
