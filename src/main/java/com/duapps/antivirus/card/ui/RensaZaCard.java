/*
 * Card holder that inflates the recommend layout and asks RecommendManager whether to recommend
 * for the "rensaza_recommend" scene, passing the inflated view as the request extra. The answer is
 * kept and exposed through isRecommendLoaded.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.antivirus.R;
import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.whosthat.recommend.RecommendManager;
import com.duapps.antivirus.whosthat.recommend.RecommendRequestBuilder;

public class RensaZaCard extends CardHolder {

    /**
     * Set only in createView; false until that has run.
     */
    private boolean recommendLoaded;

    @Override
    public View createView(Activity mContext, BaseCard baseCard, int position, EntranceType page) {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the caller
        // supplies the layout params when attaching it.
        view = mContext.getLayoutInflater().inflate(R.layout.result_card_rensaza_recommend, null);
        recommendLoaded = RecommendManager.getInstance().shouldRecommend(mContext, new RecommendRequestBuilder().setSceneName("rensaza_recommend").setExtra(view).build());
        return view;
    }

    public boolean isRecommendLoaded() {
        return recommendLoaded;
    }
}
