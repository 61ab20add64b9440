/*
 * Click handler that dials the OnlyNumCardAd's number through PhoneUtils and then closes the card
 * if it has a close listener. The number is read at click time, so numberInfo must be non-null.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.PhoneUtils;

final class CallBackListener implements View.OnClickListener {
    final OnlyNumCardAd card;

    CallBackListener(OnlyNumCardAd onlyNumCardAd) {
        this.card = onlyNumCardAd;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PhoneUtils.dial(this.card.numberInfo.number);
        if (this.card.closeListener != null) {
            this.card.closeListener.onClose();
        }
    }
}
