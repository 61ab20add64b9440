package com.renrelix.fsdk.ad.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Dismisses the card with code 2 when the back key is released.
 */
final class AdCardBackKeyListener implements View.OnKeyListener {
    final BaseAdCard card;

    AdCardBackKeyListener(final BaseAdCard view) {
        card = view;
    }

    @Override
    public final boolean onKey(View arg0, int arg1, KeyEvent event) {
        // Key code 4 is back and action 1 is key-up, so the press itself is ignored and only the
        // release dismisses.
        if (event.getKeyCode() != 4 || event.getAction() != 1) {
            return false;
        }
        card.dismiss(2);
        return true;
    }
}
