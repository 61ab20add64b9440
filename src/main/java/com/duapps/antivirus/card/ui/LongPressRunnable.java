/*
 * Delayed action for a long press in MaterialRippleLayout. It clears the pending flag, replays the
 * stored touch event to the content view with long-click off, and marks the view pressed. It then
 * fires the long click if that is enabled.
 */
package com.duapps.antivirus.card.ui;

import android.view.MotionEvent;

final class LongPressRunnable implements Runnable
{
    private final MotionEvent event;
    final MaterialRippleLayout layout;

    public LongPressRunnable(MaterialRippleLayout layout, MotionEvent e) {
        this.layout = layout;
        this.event = e;
    }

    @Override
    public void run() {
        layout.longPressPending = false;

        layout.contentView.setLongClickable(false);
        layout.contentView.onTouchEvent(event);
        layout.contentView.setPressed(true);

        if (layout.longClickEnabled) {
            layout.firePendingLongClick();
        }
    }
}
