/*
 * Chooses the layout for a MoPub native ad card: an ad without a cover image URL gets the small
 * no-padding layout, and any other ad gets the large one.
 */
package com.duapps.antivirus.card;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.MopubAdCardView;

public class MopubAdCard extends MopubAdCardView {

    public MopubAdCard(Context context, NativeAd NativeAd) {
        super(context, NativeAd);
    }

    @Override
    protected void buildLayout() {
        if (TextUtils.isEmpty(nativeAd.getAdCoverImageUrl())) {
            inflate(getContext(), R.layout.layout_ad_mopub_small_no_padding, this);
        } else {
            inflate(getContext(), R.layout.layout_ad_mopub_large_no_padding, this);
        }
    }
}
