/*
 * A NativeAd built around a widget object that the cache manager creates. It carries no creative
 * data: its text and URL getters return null. Its work is to report shows on registration and
 * clicks through onClicked, for its sid under a fixed report id. Each instance stamps its creation
 * time, and isValid treats it as usable for two hours from then; the cache and the manager use
 * this to drop stale wrappers. destroy calls d() on the widget and releases the reference.
 */
package com.duapps.ad.taboolawebview;

import android.content.Context;
import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.stats.ToolStatsHelper;
import com.cyratra.android.i;

import java.util.List;

public class TaboolaWebViewAdWrapper implements NativeAd {
    private static final String TAG = TaboolaWebViewAdWrapper.class.getSimpleName();
    private static final int REPORT_ID = 10399;
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, two hours, which fits in an int.
     */
    private static final int DATA_EXPIRE_TIME = 2 * 60 * 60 * 1000;
    private Context mContext;
    private int mSid;
    private i mTaboolaWidget;
    private DuAdDataCallBack mDataCallBack;
    /**
     * Set once at construction and never updated, so expiry counts from when the wrapper was
     * built, not from when it was cached or shown.
     */
    private long ts = System.currentTimeMillis();

    public TaboolaWebViewAdWrapper(Context context, int sid, i taboolaWidget) {
        mContext = context;
        mSid = sid;
        mTaboolaWidget = taboolaWidget;
    }

    @Override
    public void registerViewForInteraction(View adView) {
        // Passes a null view list on; the two-argument overload ignores both arguments.
        registerViewForInteraction(adView, null);
    }

    @Override
    public void registerViewForInteraction(View adView, List<View> views) {
        // One show report per call, so registering the same wrapper twice counts two shows.
        ToolStatsHelper.reportTaboolaShow(mContext, mSid, REPORT_ID);
        LogHelper.d(TAG, "######## reportTaboolaShow");
    }

    /**
     * Registration attaches no listeners, so there is nothing to undo.
     */
    @Override
    public void unregisterView() {

    }

    @Override
    public void destroy() {
        // The null check, together with clearing the field, makes a second destroy a no-op;
        // getRealData returns null afterwards.
        if (null != mTaboolaWidget) {
            mTaboolaWidget.d();
            mTaboolaWidget = null;
        }
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getAdChannelType() {
        return 18;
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
        return null;
    }

    @Override
    public float getAdStarRating() {
        return 0;
    }

    @Override
    public String getGifUrl() {
        return null;
    }

    @Override
    public String getPkgName() {
        return null;
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack duNativeAdListener) {
        mDataCallBack = duNativeAdListener;
    }

    @Override
    public String getSourceType() {
        return "tbw";
    }

    @Override
    public int getAdmobAdType() {
        return 0;
    }

    @Override
    public String getAdSource() {
        return "tbw";
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public DuVideoController getVideoController() {
        return null;
    }

    @Override
    public Object getRealData() {
        return mTaboolaWidget;
    }

    @Override
    public View getCardView() {
        return null;
    }

    /**
     * For example, a wrapper exactly 7,200,000 ms old still counts as valid; one millisecond later
     * it does not.
     */
    public boolean isValid() {
        // 以本地定义的有效时间判断缓存是否过期
        return (System.currentTimeMillis() - ts) <= DATA_EXPIRE_TIME;
    }

    /**
     * Called from the widget listener's onAdClicked in the cache manager. It notifies the data
     * callback, if set, and then always reports the click.
     */
    public void onClicked() {
        if (null != mDataCallBack) {
            mDataCallBack.onAdClick();
        }
        ToolStatsHelper.reportTaboolaClick(mContext, mSid, REPORT_ID);
        LogHelper.d(TAG, "######## reportTaboolaClick");
    }
}
