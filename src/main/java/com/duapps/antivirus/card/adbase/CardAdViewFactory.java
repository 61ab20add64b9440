/*
 * Static helper that maps a native ad to a UI view by channel. AdMob channels get AdmobAdView, the
 * MoPub channel gets null, and all others get StandardAdView, so callers must handle a null
 * result.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.ui.AdmobAdView;
import com.duapps.antivirus.card.ui.BaseNativeAdView;
import com.duapps.antivirus.card.ui.StandardAdView;

public class CardAdViewFactory {
    public static BaseNativeAdView buildCardView(Context context, NativeAd nativeAd) {

        if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM || nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_AM1) {
                return new AdmobAdView(context, nativeAd);
        }else if(nativeAd.getAdChannelType() == DuNativeAd.CHANNEL_TYPE_MP){
            return null;
        }else {
                return new StandardAdView(context, nativeAd);
        }
    }
}
