/*
 * Turns a loaded native ad into a view; implementations choose the view class by the ad's channel.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.card.ui.BaseNativeAdView;

public interface AdViewCreator {
    BaseNativeAdView createCardView(Context context, NativeAd nativeAd);
}
