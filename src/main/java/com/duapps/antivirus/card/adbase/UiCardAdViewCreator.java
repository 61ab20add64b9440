/*
 * Chooses a view for a native ad by channel. AdMob and ADX channels get AdmobAdView, MoPub gets
 * MopubAdCardView, and all others fall back to NativeAdCard.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.ui.AdmobAdView;
import com.duapps.antivirus.card.ui.BaseNativeAdView;
import com.duapps.antivirus.card.ui.MopubAdCardView;
import com.duapps.antivirus.card.ui.NativeAdCard;

public class UiCardAdViewCreator implements AdViewCreator {
    @Override
    public BaseNativeAdView createCardView(Context context, NativeAd nativeAd) {
        BaseNativeAdView cardView;
        // Unlike the basic and card creators, this one groups ADX with AdMob. An unknown channel
        // still lands on NativeAdCard, so the result is never null.
        if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1 || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_ADX) {
            cardView = new AdmobAdView(context, nativeAd);
        }else if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_MP){
            cardView = new MopubAdCardView(context, nativeAd);
        }else {
            cardView = new NativeAdCard(context, nativeAd);
        }
        return cardView;
    }
}
