/*
 * Receives native-ad load results for one TaboolaAdView. Each loaded ad's data is appended to the
 * card's list, every entry not yet bound is bound, and the parent adapter is then notified; errors
 * and clicks are ignored.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.antivirus.base.Logger;

public class AdLoadListener extends DuAdListener {
    TaboolaAdView card;

    public AdLoadListener(TaboolaAdView card) {
        this.card = card;
    }

    @Override
    public void onAdLoaded(final DuNativeAd ad) {

        // All list changes and binding go through card.handler, so they run on that handler's
        // thread in posted order.
        card.handler.post(new Runnable() {

            @Override
            public void run() {
                card.ads.add(ad.getDuAdData());
                // nextIndex is kept on the card between loads, so each ad is bound once; e.g. with
                // two ads bound (nextIndex 2), a third load binds only index 2.
                for (int N = card.ads.size(); card.nextIndex < N; ++card.nextIndex) {
                    card.bindAd(card.nextIndex, card.ads.get(card.nextIndex));
                }
                card.notifyParentAdapter();
                Logger.logDebug("TaboolaAdView", "Ad load success: " + card.ads.size());
            }
        });

    }

    @Override
    public void onError(DuNativeAd ad, AdError error) {

    }

    @Override
    public void onClick(DuNativeAd ad) {
    }

}
