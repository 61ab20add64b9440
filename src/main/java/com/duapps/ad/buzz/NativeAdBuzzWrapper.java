package com.duapps.ad.buzz;

import android.view.View;
import android.widget.TextView;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.stats.ToolStatsHelper;

import java.util.List;

/**
 * Hot-word ("buzz") links served in an ad slot: the ad's data is the list of word views.
 */
public class NativeAdBuzzWrapper implements NativeAd {
    private final android.content.Context mContext;
    private final int mSid;
    private final List<TextView> mWords;
    private DuAdDataCallBack mCallBack;

    public NativeAdBuzzWrapper(android.content.Context context, int sid, List<TextView> words) {
        mContext = context;
        mSid = sid;
        mWords = words;
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public String getId() {
        return "buzz_" + mSid;
    }

    @Override
    public void registerViewForInteraction(View view) {
        ToolStatsHelper.reportBZShow(mContext, mSid);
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
        return null;
    }

    @Override
    public String getAdBody() {
        return null;
    }

    @Override
    public String getAdTitle() {
        return mWords.isEmpty() ? null : mWords.get(0).getText().toString();
    }

    @Override
    public float getAdStarRating() {
        return 4.5f;
    }

    @Override
    public int getAdChannelType() {
        return DuNativeAd.CHANNEL_TYPE_BZ;
    }

    @Override
    public String getSourceType() {
        return "buzz";
    }

    @Override
    public String getAdSource() {
        return "buzz";
    }

    @Override
    public Object getRealData() {
        return mWords;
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
}
