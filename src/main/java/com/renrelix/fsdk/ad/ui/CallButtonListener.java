/*
 * Dials the full card's number through PhoneUtils, then closes the card through closeListener when
 * one is set; numberInfo must be non-null.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.PhoneUtils;

final class CallButtonListener implements View.OnClickListener {
    final FullCallCardView card;

    CallButtonListener(final FullCallCardView card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        PhoneUtils.dial(card.numberInfo.number);
        if (card.closeListener != null) {
            card.closeListener.onClose();
        }
    }
}
