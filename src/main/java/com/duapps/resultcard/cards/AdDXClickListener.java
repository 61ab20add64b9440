/*
 * Click listener tied to one ad card and one list position; each callback reports action "cl" at
 * that position through the card's reportAction.
 */
package com.duapps.resultcard.cards;

import com.duapps.resultcard.adbase.DXClickListener;

class AdDXClickListener implements DXClickListener {
    final AdResultCard adResultCard;
    final int position;

    AdDXClickListener(AdResultCard adResultCard, int position) {
        this.adResultCard = adResultCard;
        this.position = position;
    }

    @Override
    public void onDXClick() {
        adResultCard.reportAction("cl",position);
    }
}
