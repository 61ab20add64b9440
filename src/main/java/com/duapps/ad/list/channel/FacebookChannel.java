package com.duapps.ad.list.channel;

import android.content.Context;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.entity.strategy.BaseChannel;
import com.duapps.ad.entity.strategy.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.LinkedList;
import java.util.List;

/**
 * The Facebook channel ("facebook", "facebook1"): native ads of the placement's Facebook ids.
 */
public class FacebookChannel extends BaseChannel<NativeAd> {
    private final LinkedList<NativeFBWrapper> mCache = new LinkedList<NativeFBWrapper>();
    private final List<String> mFbIds;
    private int mCacheSize;
    private int mNextId;

    public FacebookChannel(Context context, int sid, boolean second, List<String> fbIds, int cacheSize) {
        super(context, sid, second ? DuNativeAd.CHANNEL_TYPE_FB1 : DuNativeAd.CHANNEL_TYPE_FB);
        mFbIds = fbIds;
        mCacheSize = cacheSize;
    }

    @Override
    public void refresh() {
        if (isRefreshing || mFbIds.isEmpty() || mCacheSize <= 0 || getValidCount() >= mCacheSize) {
            return;
        }
        isRefreshing = true;
        final String fbid = mFbIds.get(mNextId++ % mFbIds.size());
        final com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(mContext, fbid);
        ad.setAdListener(new AdListener() {
            @Override
            public void onError(Ad a, AdError error) {
                isError = true;
                isRefreshing = false;
                if (mChannelCallBack != null) {
                    mChannelCallBack.loadAdError("facebook", mCurrentAction);
                }
            }

            @Override
            public void onAdLoaded(Ad a) {
                synchronized (mCache) {
                    mCache.add(new NativeFBWrapper(ad, mContext, fbid, mSID));
                }
                isError = false;
                isRefreshing = false;
                if (mChannelCallBack != null) {
                    mChannelCallBack.loadAdSuccess("facebook", mCurrentAction);
                }
            }

            @Override
            public void onAdClicked(Ad a) {
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }
        });
        ad.loadAd();
    }

    @Override
    public NativeAd poll() {
        synchronized (mCache) {
            NativeFBWrapper ad = mCache.poll();
            if (ad != null) {
                ad.setMobulaAdListener(mDataCallback);
            }
            return ad;
        }
    }

    @Override
    public int getValidCount() {
        synchronized (mCache) {
            return mCache.size();
        }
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
            for (NativeFBWrapper ad : mCache) {
                ad.destroy();
            }
            mCache.clear();
        }
    }
}
