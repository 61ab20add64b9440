/*
 * Picks the under-image card view for a loaded native ad by its channel. Both AdMob channel
 * constants get the AdMob view, the MoPub channel gets the MoPub view, and every other channel
 * falls back to the standard view.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.adview.UnderImageAdmobCardView;
import com.duapps.antivirus.card.adview.UnderImageMopubCardView;
import com.duapps.antivirus.card.adview.UnderImageStandardCardView;
import com.duapps.antivirus.card.ui.BaseNativeAdView;

public class AdViewBasicCreator implements AdViewCreator {
    @Override
    public BaseNativeAdView createCardView(Context context, NativeAd nativeAd) {
        BaseNativeAdView cardView;

        // Any unknown channel type reaches the final else branch, so the result is never null.
        if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1) {
            cardView = new UnderImageAdmobCardView(context, nativeAd);
        }else if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_MP){
            cardView = new UnderImageMopubCardView(context, nativeAd);
        }else {
            cardView = new UnderImageStandardCardView(context, nativeAd);
        }

        return cardView;
    }
}
