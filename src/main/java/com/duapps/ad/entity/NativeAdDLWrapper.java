package com.duapps.ad.entity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.entity.video.DuVideoController;
import com.duapps.ad.stats.ToolClickHandler;
import com.duapps.ad.stats.ToolDataWrapper;
import com.duapps.ad.stats.ToolStatsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-house ("download") ad: shows report on registering, a click opens the ad's page, or
 * Google Play for open type 1.
 */
public class NativeAdDLWrapper implements NativeAd {
    private static final String TAG = "NativeAdDLWrapper";
    final Context mContext;
    final AdData mAdData;
    DuAdDataCallBack mDataCallBack;
    ToolClickHandler mClickHandler;
    private View mAdView;
    private final List<View> mClickViews = new ArrayList<View>();
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleClick(view);
        }
    };

    public NativeAdDLWrapper(Context context, AdData adData, DuAdDataCallBack callBack) {
        mContext = context;
        mAdData = adData;
        mDataCallBack = callBack;
    }

    public void setClickHandler(ToolClickHandler handler) {
        mClickHandler = handler;
    }

    public boolean isValid() {
        return mAdData.checkValid();
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack callBack) {
        mDataCallBack = callBack;
    }

    @Override
    public String getId() {
        return String.valueOf(mAdData.id);
    }

    @Override
    public void registerViewForInteraction(View view) {
        List<View> views = new ArrayList<View>();
        collect(views, view);
        registerViewForInteraction(view, views);
    }

    private void collect(List<View> views, View view) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(views, group.getChildAt(i));
            }
        }
    }

    @Override
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        if (mAdView != null) {
            unregisterView();
        }
        mAdView = view;
        for (View v : clickableViews) {
            v.setOnClickListener(mClickListener);
            mClickViews.add(v);
        }
        ToolStatsHelper.reportShow(mContext, new ToolDataWrapper(mAdData));
        if (mAdData.impUrls != null && mAdData.impUrls.length > 0 && Utils.checkNetWork(mContext)) {
            ToolStatsHelper.reportOnlineShow(mContext, mAdData);
        }
        if (mDataCallBack != null) {
            mDataCallBack.onAdDisplayed();
        }
    }

    void handleClick(View view) {
        if (mDataCallBack != null) {
            mDataCallBack.onAdClick();
        }
        if (mClickHandler != null) {
            mClickHandler.onClick(view);
            return;
        }
        ToolStatsHelper.reportClick(mContext, new ToolDataWrapper(mAdData));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl(mAdData)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.w(TAG, "nothing opens " + intent.getData());
        }
    }

    /** Google Play's page of the package for open type 1 (or no link), else the ad's own link. */
    static String targetUrl(AdData data) {
        if (data.openType == 1 || TextUtils.isEmpty(data.playUrl)) {
            return "market://details?id=" + data.pkgName;
        }
        return data.playUrl;
    }

    @Override
    public void unregisterView() {
        for (View v : mClickViews) {
            v.setOnClickListener(null);
        }
        mClickViews.clear();
        mAdView = null;
    }

    @Override
    public void destroy() {
        unregisterView();
        mDataCallBack = null;
    }

    @Override
    public String getAdCoverImageUrl() {
        return mAdData.imageUrl;
    }

    @Override
    public String getAdIconUrl() {
        return mAdData.iconUrl;
    }

    @Override
    public String getAdSocialContext() {
        return mAdData.desc;
    }

    @Override
    public String getAdCallToAction() {
        return mAdData.buttonDes;
    }

    @Override
    public String getAdBody() {
        return mAdData.shortDesc;
    }

    @Override
    public String getAdTitle() {
        return mAdData.name;
    }

    @Override
    public float getAdStarRating() {
        return mAdData.pts;
    }

    @Override
    public int getAdChannelType() {
        return DuNativeAd.CHANNEL_TYPE_DL;
    }

    @Override
    public String getSourceType() {
        return mAdData.sType;
    }

    @Override
    public String getAdSource() {
        return ToolDataWrapper.DOWLLOAD;
    }

    @Override
    public Object getRealData() {
        return mAdData;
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
        return mAdData.brand;
    }

    @Override
    public String getPkgName() {
        return mAdData.pkgName;
    }

    @Override
    public int getAdmobAdType() {
        return -1;
    }

    @Override
    public String getGifUrl() {
        return mAdData.gifUrl;
    }
}
