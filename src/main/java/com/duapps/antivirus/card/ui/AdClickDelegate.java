/*
 * Wraps an ad click listener so that each click first goes to the wrapped listener, if one is set,
 * and is then reported through FacebookAdReporter with the owning view's context and ad.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.antivirus.card.adview.AdClickListener;
import com.duapps.antivirus.handler.FacebookAdReporter;

/**
 * 广告点击代理类，用来统计点击
 */
class AdClickDelegate implements AdClickListener {
    private AdClickListener delegate;
    final StandardAdView owner;

    public AdClickDelegate(StandardAdView owner, AdClickListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }


    @Override
    public void onClick() {
        if (delegate != null) {
            delegate.onClick();
        }
        // The report runs even when no wrapped listener is set.
        FacebookAdReporter.reportClick(owner.getContext(), owner.ad);
    }

    public void setDelegate(AdClickListener delegate) {
        this.delegate = delegate;
    }
}
