/*
 * Declares callbacks reporting that a native ad at a given list position and type was shown or
 * clicked.
 */
package com.duapps.antivirus.card.ui;

import com.duapps.ad.entity.strategy.NativeAd;

public interface AdCardCallback {

    public void onAdShown(int position, int type, NativeAd nativeAd);

    public void onClick(int position, int type, NativeAd ad);

}
