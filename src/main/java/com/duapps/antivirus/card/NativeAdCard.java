/*
 * Chooses the native ad card layout from the ad itself: an empty cover image URL selects the small
 * no-padding layout, otherwise the large one is inflated.
 */
package com.duapps.antivirus.card;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;

public class NativeAdCard extends com.duapps.antivirus.card.ui.NativeAdCard {

    public NativeAdCard(Context context, NativeAd NativeAd) {
        super(context, NativeAd);
    }

    @Override
    protected void buildLayout() {
        if (TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            inflate(getContext(), R.layout.layout_ad_small_card_no_padding, this);
        } else {
            inflate(getContext(), R.layout.layout_ad_large_card_no_padding, this);
        }
    }
}
