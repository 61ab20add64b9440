/*
 * Wraps one DuNativeAd for an entrance and turns its cached ad into a card view. fill, load,
 * clearCache and destroy forward to the native ad. createView builds a view through the card's
 * view producer, but only when the ad reports a total above zero and the network check passes.
 * Display checks go through CardPrefs under the NATIVE card type and the card's key.
 */
package com.duapps.antivirus.card.adbase;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.antivirus.base.CardPrefs;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.card.CardType;
import com.duapps.antivirus.card.EntranceType;
import com.duapps.antivirus.card.adview.BaseCardView;
import com.duapps.antivirus.card.ui.BaseNativeAdView;

public class SingleADViewController extends AdViewController {
    private static final String TAG = SingleADViewController.class.getSimpleName();

    private BaseCardView cardView;
    private DuNativeAd nativeAd;

    @Keep
    public SingleADViewController(Context context, EntranceType type, int adType) {
        super(context, type, adType);
        nativeAd = new DuNativeAd(context, adType, 2);
    }

    public int getAdTotal() {
        return nativeAd.getTotal();
    }

    @Override
    public View createView() {
        BaseNativeAdView adView = null;
        // Either failed check, or a null cached ad, returns null, so callers must handle having no
        // view.
        if (getAdTotal() > 0 && Utils.checkNetWork(getContext())) {
            NativeAd ad = nativeAd.getCacheAd();
            if (ad != null) {
                adView = getCard().createViewProducer().createCardView(getContext(), ad);
            }
        } else {
            Logger.logDebug(TAG, "getCard null, Caused by no valid ad");
        }
        return adView;
    }

    @Override
    public boolean isAvailable() {
        // isAvailable and shouldDisplay differ only in the boolean passed to CardPrefs.canShowAd.
        return CardPrefs.canShowAd(CardType.NATIVE.getValue(), getCard().getKey(), false);
    }

    @Override
    public boolean shouldDisplay() {
        return CardPrefs.canShowAd(CardType.NATIVE.getValue(), getCard().getKey(), true);
    }

    @Override
    public void setPriority(String[] prioritys) {
    }

    @Override
    public void fill() {
        nativeAd.fill();
    }

    @Override
    public void load() {
        nativeAd.load();
    }

    @Override
    public void destroy() {
        if (null != cardView) {
            cardView.destroy();
            cardView = null;
        }
        nativeAd.destroy();
    }

    @Override
    public void clearCache() {
        nativeAd.clearCache();
    }
}
