/*
 * Main recommendation card that is always available and reports itself with the main-recommend
 * kind and name. Its bind only passes through to the base hook, which is empty, so binding changes
 * nothing.
 */
package com.duapps.resultcard.cards;

import android.app.Activity;

import com.duapps.resultcard.CardItemKind;
import com.duapps.resultcard.CardName;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.ui.CardViewCreator;
import com.duapps.resultcard.ui.ResultCardAdapter;

/**
 * 主推荐卡片
 *
 */
public class MainRecommendCard extends BaseResultCard {
    public MainRecommendCard(CardPageInfo pageInfo, String scene) {
        super(pageInfo, scene);
    }

    @Override
    public CardItemKind getType() {
        return CardItemKind.MAIN_RECOMMEND;
    }

    @Override
    public boolean isAvailable(CardPageInfo pageInfo) {
        return true;
    }

    @Override
    public String getCardName() {
        return CardName.MAIN_RECOMMEND.value;
    }

    @Override
    public void bindCard(Activity activity, CardViewCreator cardView, ResultCardAdapter adapter, int position) {
        super.bindCard(activity, cardView, adapter, position);
    }
}
