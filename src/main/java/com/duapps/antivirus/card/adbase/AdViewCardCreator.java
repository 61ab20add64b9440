/*
 * Builds the card-style view for a native ad by channel. AdMob channels map to AdmobAdCardView,
 * the MoPub channel maps to MopubInvaderCardView, and all remaining channels map to
 * FacebookRecordCardView.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.adview.AdmobAdCardView;
import com.duapps.antivirus.card.adview.FacebookRecordCardView;
import com.duapps.antivirus.card.adview.MopubInvaderCardView;
import com.duapps.antivirus.card.ui.BaseNativeAdView;

public class AdViewCardCreator implements AdViewCreator {
    @Override
    public BaseNativeAdView createCardView(Context context, NativeAd nativeAd) {
        BaseNativeAdView cardView;
        // A channel matching neither AdMob nor MoPub, including an unknown one, always gets the
        // last view, so the result is never null.
        if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1) {
            cardView = new AdmobAdCardView(context, nativeAd);
        }else if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_MP){
            cardView = new MopubInvaderCardView(context, nativeAd);
        }else {
            cardView = new FacebookRecordCardView(context, nativeAd);
        }
        return cardView;
    }
}
