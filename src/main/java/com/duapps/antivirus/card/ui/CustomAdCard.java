/*
 * Uses the ad view held by the card type's ad holder as the card. When there is none, it returns
 * an empty View and reports a stats event with action 6 and the index.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.antivirus.card.CardItem;
import com.duapps.antivirus.card.CardStatsBuilder;
import com.duapps.antivirus.card.CardType;

public class CustomAdCard extends AdCard {

    /**
     * Null when the holder had no view; a non-null view must be an AdContainerView, since it is
     * cast without a check.
     */
    public AdContainerView adView;

    @Override
    public View createView(Activity parent, CardItem item, int index, CardType cardType) {
        adView = (AdContainerView) cardType.getAdHolder().getAdView();
        if (adView == null) {
            cardView = new View(parent);
            // Report that no ad view was available for this card
            CardStatsBuilder r = new CardStatsBuilder();
            r.setCardType(cardType).setAction(6).setIndex(index);
            r.build().report("rccrf");
        } else {
            cardView = adView;
        }
        return cardView;
    }
}
