package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.MopubAdCard;
import com.duapps.antivirus.card.NativeAdCard;
import com.duapps.antivirus.card.ui.AdmobAdView;
import com.duapps.antivirus.card.ui.BaseNativeAdView;

/**
 * Same mapping as UiCardAdViewCreator (4, 8, 13 / 5 / other), but builds the card classes instead.
 */
public class ViewCardCreator implements AdViewCreator {
    @Override
    public BaseNativeAdView createCardView(Context context, NativeAd nativeAd) {
        BaseNativeAdView cardView;
        if(nativeAd.getAdChannelType() == 4 || nativeAd.getAdChannelType() == 8 || nativeAd.getAdChannelType() == 13) {
            cardView = new AdmobAdView(context, nativeAd);
        }else if(nativeAd.getAdChannelType() == 5){
            cardView = new MopubAdCard(context, nativeAd);
        }else {
            cardView = new NativeAdCard(context, nativeAd);
        }
        return cardView;
    }
}
