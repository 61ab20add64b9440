/*
 * Adapts a Facebook Audience Network native ad to the SDK's NativeAd interface. The constructor
 * attaches an internal listener to the Facebook ad and builds a FacebookData record tagged with
 * sid. That listener forwards errors and clicks to whatever callback setMobulaAdListener last
 * stored, while registering a view also reports a show through ToolStatsHelper. Getters pass
 * through to the Facebook ad, return fixed values for channel and source, and return null for
 * fields this wrapper does not fill. Equality and hashing depend only on the ad title.
 */
package com.duapps.ad.list.channel;

import android.content.Context;
import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.entity.FacebookData;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.stats.ToolDataWrapper;
import com.duapps.ad.stats.ToolStatsHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd.Rating;

import java.util.List;

/**
 * FB
 */
public class NativeFBWrapper implements NativeAd {

    private com.facebook.ads.NativeAd mFBAd;

    Context mContext = null;

    int mSid = 0;

    String mPid = null;

    DuAdDataCallBack mDuAdListener;

    FacebookData mFacebookData;

    /**
     * Load and impression events are ignored; errors and clicks reach mDuAdListener only once a
     * callback has been set, and are dropped before that.
     */
    private AdListener mAdsListener = new AdListener() {

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError error) {
            if (mDuAdListener != null) {
                // Converts the Facebook error code and message into the SDK's own AdError type.
                mDuAdListener.onAdError(new com.duapps.ad.AdError(error.getErrorCode(), error.getErrorMessage()));
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            if (mDuAdListener != null) {
                mDuAdListener.onAdClick();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    public NativeFBWrapper(com.facebook.ads.NativeAd fbData, Context context, String pid,
                           int sid) {
        mFBAd = fbData;

        mContext = context;

        mSid = sid;

        // Attached before mPid is assigned, which is harmless because the listener only reads
        // mDuAdListener.
        fbData.setAdListener(mAdsListener);

        mPid = pid;

        mFacebookData = new FacebookData(fbData);
        // The sid is copied onto the stats record so every show report built from mFacebookData
        // carries it.
        mFacebookData.sid = sid;
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callback) {
        mDuAdListener = callback;
    }

    @Override
    public String getId() {
        return mFBAd.getId();
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Any exception from registration or reporting is swallowed, and the show report is sent
        // only after registration returns normally.
        try {
            mFBAd.registerViewForInteraction(view);
            ToolStatsHelper.reportFbShow(mContext, new ToolDataWrapper(mFacebookData));
        } catch (Exception e) {
        }
    }

    @Override
    public void registerViewForInteraction(View view, List<View> list) {
        try {
            mFBAd.registerViewForInteraction(view, list);
            ToolStatsHelper.reportFbShow(mContext, new ToolDataWrapper(mFacebookData));
        } catch (Exception e) {
        }
    }

    @Override
    public void unregisterView() {
        mFBAd.unregisterView();
    }

    @Override
    public void destroy() {
        mFBAd.destroy();
    }

    @Override
    public String getAdCoverImageUrl() {
        return mFBAd.getAdCoverImage() == null ? null : mFBAd.getAdCoverImage().getUrl();
    }

    @Override
    public String getAdIconUrl() {
        return mFBAd.getAdIcon() == null ? null : mFBAd.getAdIcon().getUrl();
    }

    @Override
    public String getAdSocialContext() {
        return mFBAd.getAdSocialContext();
    }

    @Override
    public String getAdCallToAction() {
        return mFBAd.getAdCallToAction();
    }

    @Override
    public String getAdBody() {
        return mFBAd.getAdBody();
    }

    @Override
    public String getAdTitle() {
        return mFBAd.getAdTitle();
    }

    @Override
    public float getAdStarRating() {
        Rating rating = mFBAd.getAdStarRating();
        // A missing rating falls back to a fixed 4.5.
        return rating != null ? (float) rating.getValue() : 4.5f;
    }

    @Override
    public int getAdChannelType() {
        return 2;
    }

    @Override
    public String getSourceType() {
        return "facebook";
    }

    @Override
    public String getAdSource() {
        return "facebook";
    }

    @Override
    public Object getRealData() {
        // Returns the wrapped Facebook ad itself, for callers that need the Facebook object
        // directly.
        return mFBAd;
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
        return -1;
    }

    @Override
    public String getGifUrl() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // The instanceof test already rejects null, so other NativeAd implementations are never
        // equal to this wrapper.
        if (o == null || !(o instanceof NativeFBWrapper))
            return false;
        // Compares titles only, so two different Facebook ads with the same title count as equal.
        NativeFBWrapper wrapper = (NativeFBWrapper) o;
        // Two null titles count as equal.
        return mFBAd.getAdTitle() == null ? wrapper.getAdTitle() == null
                : mFBAd.getAdTitle().equals(wrapper.getAdTitle());
    }

    @Override
    public int hashCode() {
        // Hashes the same title with 0 for null, so wrappers equal by title hash alike; a null
        // title gives 31.
        return 31 + (mFBAd.getAdTitle() == null ? 0 : mFBAd.getAdTitle().hashCode());
    }
}
