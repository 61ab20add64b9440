/*
 * Dismisses its card with code 1 on any touch event and returns false, so the event still reaches
 * the view.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
    final BaseAdCard card;

    TouchDismissListener(final BaseAdCard card) {
        this.card = card;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        card.dismiss(1);
        return false;
    }
}
