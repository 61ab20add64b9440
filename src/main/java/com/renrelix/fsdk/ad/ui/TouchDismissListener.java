package com.renrelix.fsdk.ad.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the card with code 1 on any touch, then lets the touch continue to other handlers.
 */
final class TouchDismissListener implements View.OnTouchListener {
    final BaseAdCard card;

    TouchDismissListener(final BaseAdCard view) {
        card = view;
    }

    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1) {
        card.dismiss(1);
        return false;
    }
}
