/*
 * Assembles the card list for one entrance. Cards from FunctionCardLoader and CardLoader are
 * merged and sorted by BaseCard's natural order. Each card then gets its index in the result as
 * its position.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.FunctionCardLoader;
import com.duapps.antivirus.card.EntranceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 卡片加载器
 */
public class CardListLoader {

    private EntranceType type;

    public CardListLoader(EntranceType type) {
        this.type = type;

    }

    public List<BaseCard> loadCards() {

        // Cards from FunctionCardLoader are fetched first because the privacy-clean entrance decides
        // from their count whether the other cards load at all.
        List<BaseCard> functionCards = new FunctionCardLoader().getCards(type);

        // 隐私清理入口只有在已有至少两张卡片时才加载其余卡片
        List<BaseCard> adCards = null;
        // For PRIVACY_CLEAN with fewer than two function cards, adCards stays null and only the
        // function cards are returned.
        if (type == EntranceType.PRIVACY_CLEAN) {
            if (functionCards.size() >= 2) {
                adCards = new CardLoader().loadCards(type);
            }
        }else {
            adCards = new CardLoader().loadCards(type);
        }
        
        List<BaseCard> loadedCards = new ArrayList<BaseCard>();
        if (functionCards != null && !functionCards.isEmpty()) {
            loadedCards.addAll(functionCards);
        }
        if (adCards != null && !adCards.isEmpty()) {
            loadedCards.addAll(adCards);
        }

        // Sorting relies on BaseCard being Comparable. Positions are assigned after sorting so
        // they follow the sorted order; for example, three cards get 0, 1 and 2.
        Collections.sort(loadedCards);
        for (int position = loadedCards.size()-1; position >= 0; position--) {
            loadedCards.get(position).setPosition(position);
        }
        
        return loadedCards;
    }
}
