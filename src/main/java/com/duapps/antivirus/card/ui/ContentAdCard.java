/*
 * Card holder that builds its view with the CONTENT ad view factory from AdManager. When no
 * factory is registered, or the factory returns null, it falls back to a blank View and reports a
 * render failure (error code 6, event "rccrf") with page and position.
 */
package com.duapps.antivirus.card.ui;

import android.app.Activity;
import android.view.View;

import com.duapps.antivirus.card.BaseCard;
import com.duapps.antivirus.card.CardStatsBuilder;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.adbase.AdManager;
import com.duapps.antivirus.card.adbase.AdViewFactory;

public class ContentAdCard extends CardHolder  {

    public TaboolaAdView contentView;

    @Override
    public View createView(Activity mContext, BaseCard baseCard, int position, EntranceType page) {
        AdViewFactory factory = AdManager.getInstance().getViewFactory(CardType.CONTENT);
        View av = null;
        // A missing factory leaves av null, so it takes the same fallback below as a null view
        // from the factory.
        if (factory == null) {
            av = null;
        } else {
            av = factory.createView(mContext, page);
        }
        if (av == null) {

            // contentView is not assigned in this branch, so code reading it must handle the
            // failure case.
            view = new View(mContext);
            // report the render failure
            CardStatsBuilder builder = new CardStatsBuilder();
            builder.withPage(page)
                    .withErrorCode(6)
                    .withPosition(position);

            builder.build().report("rccrf");
        } else {
            view = av;
            // The CONTENT factory must return a TaboolaAdView here; any other view type throws
            // ClassCastException.
            contentView = (TaboolaAdView) av;
        }
        return view;
    }

}
