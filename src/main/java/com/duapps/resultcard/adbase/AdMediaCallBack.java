/*
 * Media click callback for one ad card: on an ad click it forwards a click to the card's icon
 * view, but only if the media view and icon exist and the media view reports no click of its own.
 */
package com.duapps.resultcard.adbase;

import com.duapps.ad.DuMediaCallBack;
import com.duapps.ad.base.Utils;

/**
 * 广告点击
 */
class AdMediaCallBack implements DuMediaCallBack {

    private final AdCardView adCardView;

    AdMediaCallBack(AdCardView adCardView) {
        this.adCardView  = adCardView;
    }


    @Override
    public void onAdClick() {
        if (adCardView.mediaView != null && adCardView.iconView != null
                && !adCardView.mediaView.isClicked()) {
            Utils.setViewOnClick(adCardView.iconView);
        }
    }
}
