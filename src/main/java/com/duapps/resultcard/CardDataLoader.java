package com.duapps.resultcard;

import com.duapps.resultcard.cards.AdResultCard;
import com.duapps.resultcard.cards.BaseResultCard;
import com.duapps.resultcard.cards.CommonRecommendCard;
import com.duapps.resultcard.cards.MainRecommendCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of a result page, in their order: the ad card, the main recommendation, the common one.
 */
public class CardDataLoader {

    public static List<BaseResultCard> load(CardPageInfo page, String scene) {
        List<BaseResultCard> cards = new ArrayList<BaseResultCard>();
        cards.add(new AdResultCard(page, scene));
        cards.add(new MainRecommendCard(page, scene));
        cards.add(new CommonRecommendCard(page, scene));
        return cards;
    }
}
