/*
 * Supplies only the under-image layout; view lookup, data binding and sizing are inherited
 * unchanged from the parent card.
 */
package com.duapps.antivirus.card.adview;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.R;
import com.duapps.antivirus.card.ui.MopubAdCardView;

public class UnderImageMopubCardView extends MopubAdCardView {

    @Override
    protected void buildLayout() {
        inflate(getContext(), R.layout.ad_under_image_mopub, this);
    }

    public UnderImageMopubCardView(Context context, NativeAd nativeAd) {
        super(context, nativeAd);
    }
}
