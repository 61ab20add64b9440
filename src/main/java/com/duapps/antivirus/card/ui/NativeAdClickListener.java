/*
 * Click listener that NativeAdCard installs in place of the caller's listener. Each card click
 * goes first to the current delegate, if there is one, and is then reported to FacebookAdReporter
 * for the owning card's ad.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.antivirus.card.adview.CardClickListener;
import com.duapps.antivirus.handler.FacebookAdReporter;

class NativeAdClickListener implements CardClickListener {
    final NativeAdCard owner;
    private CardClickListener delegate;

    public NativeAdClickListener(NativeAdCard ad, CardClickListener delegate) {
        this.owner = ad;
        this.delegate = delegate;
    }

    @Override
    public void onCardClicked() {
        if (delegate != null) {
            delegate.onCardClicked();
        }
        // The click is reported even when no delegate is set.
        FacebookAdReporter.reportClick(owner.getContext(), owner.nativeAd);
    }

    public void setDelegate(CardClickListener delegate) {
        this.delegate = delegate;
    }
}
