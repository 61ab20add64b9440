/*
 * Callbacks for a card's ad being shown or clicked, with index and ad type.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.ad.entity.strategy.NativeAd;

public interface AdEventListener {

    void onAdShown(int cardIndex, int adType, NativeAd ad);

    void onClick(int cardIndex, int adType, NativeAd ad);

}
