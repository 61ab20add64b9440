/*
 * Closes a card when its header back button is clicked by calling closeListener; with no listener
 * set, the click does nothing.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final BaseAdCard card;

    CloseClickListener(final BaseAdCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        if (card.closeListener != null) {
            card.closeListener.onClose();
        }
    }
}
