/*
 * Click handler for CallInfoCard's call button: it dials the card's number, then closes the card
 * through its close listener.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.PhoneUtils;

final class CallButtonClickListener implements View.OnClickListener {
    final CallInfoCard card;

    CallButtonClickListener(CallInfoCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        PhoneUtils.dial(this.card.numberInfo.number);
        // With no close listener the card stays open after dialing.
        if (this.card.closeListener != null) {
            this.card.closeListener.onClose();
        }

    }
}
