package com.duapps.resultcard;

import com.duapps.resultcard.cards.BaseResultCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the cards that are available on the page.
 */
public class CardListFilter {
    private final List<BaseResultCard> cards;

    public CardListFilter(List<BaseResultCard> cards) {
        this.cards = cards;
    }

    public List<BaseResultCard> filter(CardPageInfo page, String scene) {
        List<BaseResultCard> kept = new ArrayList<BaseResultCard>();
        for (BaseResultCard card : cards) {
            if (card.isAvailable(page)) {
                kept.add(card);
            }
        }
        return kept;
    }
}
