package com.duapps.ad.list.channel;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.base.ToolCacheManager;
import com.duapps.ad.base.ToolboxRestCallback;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.entity.NativeAdDLWrapper;
import com.duapps.ad.entity.strategy.BaseChannel;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.ToolDataWrapper;

import java.util.LinkedList;

/**
 * The in-house channel ("download"): ads of the placement from the ad server; ads of apps that
 * are installed, and expired ones, are dropped.
 */
public class DownloadChannel extends BaseChannel<NativeAd> {
    private final LinkedList<AdData> mCache = new LinkedList<AdData>();
    private int mCacheSize;

    public DownloadChannel(Context context, int sid, int cacheSize) {
        super(context, sid, DuNativeAd.CHANNEL_TYPE_DL);
        mCacheSize = cacheSize;
    }

    @Override
    public void refresh() {
        if (isRefreshing || mCacheSize <= 0 || getValidCount() >= mCacheSize) {
            return;
        }
        isRefreshing = true;
        ToolCacheManager.getInstance(mContext).getNativeOfferWall(mSID, 1, new ToolboxRestCallback<AdModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int status, AdModel model) {
                synchronized (mCache) {
                    for (AdData ad : model.list) {
                        if (!mCache.contains(ad)) {
                            mCache.add(ad);
                        }
                    }
                }
                isError = false;
                isRefreshing = false;
                if (mChannelCallBack != null) {
                    mChannelCallBack.loadAdSuccess(ToolDataWrapper.DOWLLOAD, mCurrentAction);
                }
            }

            @Override
            public void onFail(int status, String msg) {
                isError = true;
                isRefreshing = false;
                if (mChannelCallBack != null) {
                    mChannelCallBack.loadAdError(ToolDataWrapper.DOWLLOAD, mCurrentAction);
                }
            }
        }, mCacheSize);
    }

    private boolean usable(AdData ad) {
        return ad.checkValid() && !Utils.isAppInstalled(mContext, ad.pkgName);
    }

    @Override
    public NativeAd poll() {
        synchronized (mCache) {
            while (!mCache.isEmpty()) {
                AdData ad = mCache.poll();
                if (usable(ad)) {
                    return new NativeAdDLWrapper(mContext, ad, mDataCallback);
                }
            }
        }
        return null;
    }

    @Override
    public int getValidCount() {
        int count = 0;
        synchronized (mCache) {
            for (AdData ad : mCache) {
                if (usable(ad)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public int getCacheSize() {
        return mCacheSize;
    }

    @Override
    public void updateCacheSizeAndWt(int cacheSize) {
        mCacheSize = cacheSize;
    }

    @Override
    public void clearCache() {
        synchronized (mCache) {
            mCache.clear();
        }
    }
}
