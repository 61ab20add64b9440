/*
 * Card holder that takes its ad view from the page's view controller. If none is produced, it
 * substitutes an empty View and reports a render failure with error code 6, event "rccrf", the
 * page and the position.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.CardStatsBuilder;
import com.duapps.antivirus.card.EntranceType;

public class CachedAdCard extends CardHolder {
    public BaseNativeAdView adView;

    public CachedAdCard() {
    }

    @Override
    public View createView(Activity mContext, BaseCard baseCard, int position, EntranceType page) {
        // The cast requires the controller to return a BaseNativeAdView; a null result passes the
        // cast and takes the fallback branch.
        adView = (BaseNativeAdView) page.createViewController().createView();
        if (adView == null) {
            view = new View(mContext);
            // report the render failure
            CardStatsBuilder builder = new CardStatsBuilder();
            builder.withPage(page)
                    .withErrorCode(6)
                    .withPosition(position);

            builder.build().report("rccrf");
        } else {
            view = adView;
        }
        return view;
    }

}
