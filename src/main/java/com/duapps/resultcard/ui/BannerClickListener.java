/*
 * Click listener for a banner ad card that reports a "cl" action through the banner it holds.
 */
package com.duapps.resultcard.ui;

class BannerClickListener implements com.duapps.resultcard.adbase.DXClickListener {

    final BannerAdCardView banner;

    BannerClickListener(BannerAdCardView banner) {
        this.banner = banner;
    }

    @Override
    public void onDXClick() {
        banner.reportAction("cl");
    }

}
