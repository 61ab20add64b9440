/*
 * Gives the three DuAdListener callbacks empty bodies, so subclasses such as the content and
 * trigger listeners override only the ones they use.
 */
package com.duapps.antivirus.card.adbase;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

public abstract class AdListenerAdapter extends DuAdListener {
    @Override
    public void onError(DuNativeAd duNativeAd, AdError adError) {

    }

    @Override
    public void onAdLoaded(DuNativeAd duNativeAd) {

    }

    @Override
    public void onClick(DuNativeAd duNativeAd) {

    }
}
