/*
 * Callback that reports either a built ad card or the ad request's error.
 */
package com.daldato.lazyswipe.ad.extra;

import com.duapps.ad.AdError;

public interface AdCallback {

    public void onAdLoaded(BaseCardView cardView);
    public void onAdFailed(AdError error);
}
