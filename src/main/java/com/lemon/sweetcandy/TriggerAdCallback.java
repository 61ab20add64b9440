/*
 * Receives ad-card results for one TriggerAdPager and writes them into that pager's shared fields.
 * A ready card is installed, reported and wired for clicks on the UI thread. An error marks the
 * load as failed and reports failure reason 0.
 */
package com.lemon.sweetcandy;

import com.duapps.ad.AdError;
import com.lemon.sweetcandy.ad.extra.AdCardCallback;
import com.lemon.sweetcandy.ad.extra.BaseCardView;
import com.lemon.sweetcandy.ad.extra.CardClickListener;

class TriggerAdCallback implements AdCardCallback {

    final TriggerAdPager pager;

    TriggerAdCallback(TriggerAdPager pager) {
        this.pager = pager;
    }

    @Override
    public void onCardReady(final BaseCardView view) {
        // Card setup changes views, so it is posted to the activity's UI thread.
        pager.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view == null)
                    return;
                pager.adCard = view;
                pager.sourceType = pager.adCard.getSourceType();
                pager.adCard.showCard();
                pager.reportEvent("ls_tssk");
                pager.adCard.setDXClickListener(new CardClickListener() {
                    @Override
                    public void onCardClicked() {
                        pager.reportEvent("ls_tack");
                        pager.notifyListener();
                    }
                });

                // Before the flight ends, the card only waits in adCard; the flight's end handler
                // reveals it then.
                if (pager.flightDone)
                    pager.showCard();
            }
        });
    }

    @Override
    public void onAdError(AdError adError) {
        pager.triggerVisible = false;
        pager.adFailed = true;
        pager.reportFailure(adError, 0);
    }
}
