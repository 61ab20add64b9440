package com.duapps.ad.entity.strategy;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.video.DuVideoController;

import java.util.List;

/**
 * One loaded ad of any channel (in-house download, Facebook, AdMob, MoPub, Taboola...).
 */
public interface NativeAd {
    void setMobulaAdListener(DuAdDataCallBack callBack);

    String getId();

    void registerViewForInteraction(View view);

    void registerViewForInteraction(View view, List<View> clickableViews);

    void unregisterView();

    void destroy();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    String getAdSocialContext();

    String getAdCallToAction();

    String getAdBody();

    String getAdTitle();

    float getAdStarRating();

    /** One of DuNativeAd.CHANNEL_TYPE_*. */
    int getAdChannelType();

    String getSourceType();

    String getAdSource();

    /** The channel SDK's own ad object (a Facebook NativeAd, a MoPubView...), or null. */
    Object getRealData();

    View getCardView();

    DuVideoController getVideoController();

    String getBrand();

    String getPkgName();

    /** 0 content, 1 app install; -1 when the ad is not AdMob's. */
    int getAdmobAdType();

    String getGifUrl();
}
