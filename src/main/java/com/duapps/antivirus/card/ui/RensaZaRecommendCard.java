/*
 * Inflates the recommend layout and asks RecommendManager to show the "rensaza_recommend" scene,
 * passing the inflated view as the request's extra.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.CardItem;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.duapps.antivirus.whosthat.recommend.RecommendRequestBuilder;

public class RensaZaRecommendCard extends AdCard {

    /**
     * The result of showRecommend; it is false until createView has run.
     */
    private boolean recommendLoaded;

    @Override
    public View createView(Activity parent, CardItem item, int index, CardType cardType) {
        cardView = parent.getLayoutInflater().inflate(R.layout.result_card_rensaza_recommend, null);
        recommendLoaded = RecommendManager.getInstance().showRecommend(parent,
                new RecommendRequestBuilder().setSceneName("rensaza_recommend").setExtra(cardView).build());
        return cardView;
    }

    public boolean isRecommendLoaded() {
        return recommendLoaded;
    }
}
