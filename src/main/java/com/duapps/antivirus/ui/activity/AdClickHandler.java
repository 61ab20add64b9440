/*
 * Forwards a click on a native ad card to TriggerActivity.reportAdEvent, which logs an
 * "action_click" event with that view's channel and source types.
 */
package com.duapps.antivirus.ui.activity;

import com.duapps.antivirus.card.adview.CardClickListener;
import com.duapps.antivirus.card.ui.BaseNativeAdView;

class AdClickHandler implements CardClickListener {

    private BaseNativeAdView adView;

    public AdClickHandler(BaseNativeAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onCardClicked() {
        TriggerActivity.reportAdEvent(adView.getContext().getApplicationContext(), adView, "action_click");
    }
}
