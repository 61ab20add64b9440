/*
 * Builds the card from the CONTENT ad source. If the provider has no such source or the source
 * returns no view, the card is an empty View and a stats event with action 6 and the card index is
 * reported. createView therefore never returns null.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.antivirus.card.AdSourceType;
import com.duapps.antivirus.card.CardItem;
import com.duapps.antivirus.card.CardStatsBuilder;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.adbase.AdCardProvider;
import com.duapps.antivirus.card.adbase.AdCardSource;

public class ContentCard extends AdCard {

    public TaboolaAdView contentView;

    @Override
    public View createView(Activity parent, CardItem item, int index, CardType cardType) {
        AdCardSource cardSource = AdCardProvider.getInstance().getSource(AdSourceType.CONTENT);
        View ad = cardSource == null ? null : cardSource.createAdView(parent, cardType);
        if (ad == null) {
            cardView = new View(parent);
            // Report that no ad view was available for this card
            CardStatsBuilder r = new CardStatsBuilder();
            r.setCardType(cardType).setAction(6).setIndex(index);
            r.build().report("rccrf");
        } else {
            // The source's view must be a TaboolaAdView, since it is cast without a check;
            // contentView stays null in the empty case.
            cardView = contentView = (TaboolaAdView) ad;
        }
        return cardView;
    }

}
