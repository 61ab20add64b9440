/*
 * Maps a native ad to a view by channel. AdMob and ADX channels share AdmobAdView, MoPub gets
 * MopubAdCard, and any other channel gets NativeAdCard. These last two come from the card package
 * rather than the card.ui classes that UiCardAdViewCreator uses.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.MopubAdCard;
import com.duapps.antivirus.card.NativeAdCard;
import com.duapps.antivirus.card.ui.AdmobAdView;
import com.duapps.antivirus.card.ui.BaseNativeAdView;

public class ViewCardCreator implements AdViewCreator {
    @Override
    public BaseNativeAdView createCardView(Context context, NativeAd nativeAd) {
        BaseNativeAdView cardView;
        // An unmatched channel reaches the final else branch, so the result is never null.
        if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1 || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_ADX) {
            cardView = new AdmobAdView(context, nativeAd);
        }else if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_MP){
            cardView = new MopubAdCard(context, nativeAd);
        }else {
            cardView = new NativeAdCard(context, nativeAd);
        }
        return cardView;
    }
}
