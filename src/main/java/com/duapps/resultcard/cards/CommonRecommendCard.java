/*
 * Recommendation card that is always available and reports itself with the common-recommend kind
 * and name. Its bind only passes through to the base hook, which is empty, so binding changes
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
 * 普通推荐卡片
 *
 */
public class CommonRecommendCard extends BaseResultCard {
    public CommonRecommendCard(CardPageInfo pageInfo, String scene) {
        super(pageInfo, scene);
    }

    @Override
    public CardItemKind getType() {
        return CardItemKind.COMMON_RECOMMEND;
    }

    @Override
    public boolean isAvailable(CardPageInfo pageInfo) {
        return true;
    }

    @Override
    public String getCardName() {
        return CardName.COMMON_RECOMMEND.value;
    }

    @Override
    public void bindCard(Activity activity, CardViewCreator cardView, ResultCardAdapter adapter, int position) {
        super.bindCard(activity, cardView, adapter, position);
    }
}
