package com.duapps.ad.admob;

import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;

import java.util.List;

/**
 * A Google native ad (AdMob, AdMob DFP or AdX) as a NativeAd. The Google views bind the ad
 * themselves, so registering a view only tells the listener that the ad is shown.
 */
public abstract class GoogleNativeAdWrapper implements NativeAd {
    protected final AdmobNativeAd mAd;
    final int mSid;
    DuAdDataCallBack mCallBack;

    protected GoogleNativeAdWrapper(int sid, com.google.android.gms.ads.formats.NativeAd ad) {
        mSid = sid;
        mAd = new AdmobNativeAd(ad);
    }

    public boolean isInstallAd() {
        return mAd.mNativeAppInstallAd != null;
    }

    public boolean isContentAd() {
        return mAd.mNativeContentAd != null;
    }

    /** Called by the channel when the Google SDK reports a click. */
    public void onClicked() {
        if (mCallBack != null) {
            mCallBack.onAdClick();
        }
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public String getId() {
        return String.valueOf(mAd.headline());
    }

    @Override
    public void registerViewForInteraction(View view) {
        if (mCallBack != null) {
            mCallBack.onAdDisplayed();
        }
    }

    @Override
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        registerViewForInteraction(view);
    }

    @Override
    public void unregisterView() {
    }

    @Override
    public void destroy() {
        mAd.get().destroy();
        mCallBack = null;
    }

    @Override
    public String getAdCoverImageUrl() {
        return null;
    }

    @Override
    public String getAdIconUrl() {
        return null;
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        return text(mAd.callToAction());
    }

    @Override
    public String getAdBody() {
        return text(mAd.body());
    }

    @Override
    public String getAdTitle() {
        return text(mAd.headline());
    }

    private static String text(CharSequence s) {
        return s == null ? null : s.toString();
    }

    @Override
    public float getAdStarRating() {
        return 4.5f;
    }

    @Override
    public String getSourceType() {
        return getAdSource();
    }

    @Override
    public Object getRealData() {
        return mAd.get();
    }

    @Override
    public View getCardView() {
        return null;
    }

    @Override
    public DuVideoController getVideoController() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getPkgName() {
        return null;
    }

    @Override
    public int getAdmobAdType() {
        return isInstallAd() ? 1 : 0;
    }

    @Override
    public String getGifUrl() {
        return null;
    }
}
