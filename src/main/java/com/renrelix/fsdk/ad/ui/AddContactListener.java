/*
 * Click handler for an OnlyNumCardAd button that adds the card's number info as a contact through
 * CallTypeHelper. It then closes the card if a close listener is set.
 */
package com.renrelix.fsdk.ad.ui;

import android.view.View;

import app.util.CallTypeHelper;

final class AddContactListener implements View.OnClickListener {
    final OnlyNumCardAd card;

    AddContactListener(OnlyNumCardAd onlyNumCardAd) {
        this.card = onlyNumCardAd;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CallTypeHelper.addContact(this.card.numberInfo);
        if (this.card.closeListener != null) {
            this.card.closeListener.onClose();
        }
    }
}
