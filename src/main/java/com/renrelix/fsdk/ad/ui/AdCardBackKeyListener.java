/*
 * Lets the back key close an ad card: a released back key dismisses the card with code 2 and
 * consumes the event, while every other key event passes through.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.KeyEvent;
import android.view.View;

final class AdCardBackKeyListener implements View.OnKeyListener {
    final BaseAdCard card;

    AdCardBackKeyListener(final BaseAdCard card) {
        this.card = card;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the back key's release dismisses; the press itself is ignored.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        card.dismiss(2);
        return true;
    }
}
