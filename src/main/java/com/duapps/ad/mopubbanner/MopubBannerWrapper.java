/*
 * Presents an already-loaded MoPubView banner through the NativeAd interface. The content getters
 * return null, or 4.5 for the rating, and getRealData hands out the banner view itself. Freshness
 * is measured from construction against a cache time read from SharedPrefsUtils. Registration
 * attaches no listeners and only reports a show. onClicked forwards a click to the optional
 * callback and reports it. destroy releases the banner once.
 */
package com.duapps.ad.mopubbanner;

import android.content.Context;
import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.stats.ToolStatsHelper;
import com.mopub.mobileads.MoPubView;

import java.util.List;

public class MopubBannerWrapper implements NativeAd {

	private Context mContext;
	/**
	 * Creation time in milliseconds, used as the start of the cache window.
	 */
	private long ts;
	private MoPubView mMoPubView;
	private DuAdDataCallBack mDataCallBack;
	private int mSid;

	public MopubBannerWrapper(Context context, int sid, MoPubView moPubView) {
		mContext = context;
		ts = System.currentTimeMillis();
		mMoPubView = moPubView;
		mSid = sid;
	}

	public boolean isValid() {
		// The cache time is read on every call, so a changed setting also applies to wrappers that
		// already exist.
		return (System.currentTimeMillis() - ts) <= SharedPrefsUtils.getInstance(mContext).getMopubBannerCacheTime();
	}

	@Override
	public void registerViewForInteraction(View adView) {
		// Passing null is harmless because the overload ignores both of its arguments.
		registerViewForInteraction(adView, null);
	}

	@Override
	public void registerViewForInteraction(View adView, List<View> clickableViews) {
		// Each call reports one show. No view listeners are set, so a click is reported only when
		// onClicked is called.
		ToolStatsHelper.reportMopubBannerShow(mContext, mSid, "mopubb", -1998L);
	}

	@Override
	public void unregisterView() {
	}

	@Override
	public void destroy() {
		// The field is cleared after destroying, so a second destroy does nothing and getRealData
		// then returns null.
		if (mMoPubView != null) {
			mMoPubView.destroy();
			mMoPubView = null;
		}
	}

	@Override
	public String getId() {
		return null;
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
		return 4.5f;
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
	public void setMobulaAdListener(DuAdDataCallBack callBack) {
		mDataCallBack = callBack;
	}

	public void onClicked() {
		// The callback is optional; the click stat is reported even when no callback is set.
		if (mDataCallBack != null) {
			mDataCallBack.onAdClick();
		}
		ToolStatsHelper.reportMopubBannerClick(mContext, mSid, -1998L);
	}

	@Override
	public String getSourceType() {
		return "mopubb";
	}

	@Override
	public int getAdChannelType() {
	    return 9;
	}

	@Override
	public int getAdmobAdType() {
		return -1;
	}

	@Override
	public String getAdSource() {
		return "mopubb";
	}

	@Override
	public Object getRealData() {
		return mMoPubView;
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
	public View getCardView() {
		return null;
	}

}
