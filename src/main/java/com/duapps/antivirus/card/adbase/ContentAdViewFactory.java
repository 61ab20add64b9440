/*
 * Builds a TaboolaAdView sized to the subscription count, at least 1, and at once asks the content
 * controller to load that many ads into the view's own listener. The view is returned before any
 * ads arrive. loadView does nothing.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;
import android.view.View;

import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.ui.TaboolaAdView;

public class ContentAdViewFactory extends AdViewFactory {
    @Override
    public View createView(Context context, EntranceType type) {
        int count = Math.max(1, CardPrefs.getTaboolaSubCount());
        TaboolaAdView taboolaAdView = new TaboolaAdView(context, count);
        AdManager.getInstance().getAdController(CardType.CONTENT).loadAds(count,
            taboolaAdView.getTaboolaAdViewAdListener());
        return taboolaAdView;
    }

    @Override
    public void loadView(Context context, EntranceType type, AdViewCallback callback) {
        // Nothing to do
    }
}
