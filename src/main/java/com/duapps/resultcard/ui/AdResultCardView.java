/*
 * Builds the ad card for the result page by asking the loader for the page's card pid. When no
 * card comes back, it returns an empty placeholder View and reports the failure event.
 */
package com.duapps.resultcard.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.resultcard.CardCallback;
import com.duapps.resultcard.CardPageInfo;
import com.duapps.resultcard.adbase.CardType;
import com.duapps.resultcard.adbase.BaseCardView;

public class AdResultCardView extends CardViewCreator {

    public BaseCardView cardView;

    @Override
    public View createCardView(Activity activity, com.duapps.resultcard.cards.BaseResultCard card, int index, final CardPageInfo resultInfo, final String scene) {
        cardView = AdCardHelper.createCardLoader(resultInfo.getCardPid()).getCard(CardType.RESULTCARD, resultInfo, scene);
        // Returning a bare View rather than null gives the caller something to add either way; the
        // report marks the missing card with type 6 and its position.
        if (cardView == null) {
            containerView = new View(activity);
            CardCallback callback = new CardCallback();
            callback.setPageInfo(resultInfo).setType(6).setPosition(index);
            callback.build().report("ds_rccrf", scene);
        } else {
            containerView = cardView;
        }
        return containerView;
    }



}
