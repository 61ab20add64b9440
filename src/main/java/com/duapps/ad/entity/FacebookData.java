package com.duapps.ad.entity;

import com.facebook.ads.NativeAd;

/**
 * A Facebook ad as a stats record: its title and texts, channel "facebook".
 */
public class FacebookData extends AdData {
    public FacebookData(NativeAd ad) {
        channel = "facebook";
        ts = System.currentTimeMillis();
        name = ad.getAdTitle();
        shortDesc = ad.getAdBody();
        buttonDes = ad.getAdCallToAction();
        iconUrl = ad.getAdIcon() == null ? null : ad.getAdIcon().getUrl();
        imageUrl = ad.getAdCoverImage() == null ? null : ad.getAdCoverImage().getUrl();
        sType = "facebook";
    }
}
