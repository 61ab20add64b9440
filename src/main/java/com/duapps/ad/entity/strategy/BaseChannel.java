package com.duapps.ad.entity.strategy;

import android.content.Context;

import com.duapps.ad.DuAdDataCallBack;

/**
 * One ad source (channel) of a placement: it keeps a cache of ads that {@link #refresh()} fills
 * and {@link #poll()} takes from.
 */
public abstract class BaseChannel<T> {
    /** How long a load waits for this channel by default, in ms. */
    public static final long DEFAULT_WT = 3000;

    /** Told when a channel load ends. */
    public interface ChannelCallBack {
        void loadAdSuccess(String sourceType, int action);

        void loadAdError(String sourceType, int action);
    }

    protected final Context mContext;
    protected final int mSID;
    protected final int mChannelType;
    protected volatile boolean isRefreshing;
    protected volatile boolean isError;
    /** The wait time of a load in ms. */
    protected long wt = DEFAULT_WT;
    protected ChannelCallBack mChannelCallBack;
    protected DuAdDataCallBack mDataCallback;
    protected int mCurrentAction;

    public BaseChannel(Context context, int sid, int channelType) {
        mContext = context;
        mSID = sid;
        mChannelType = channelType;
    }

    public void setChannelCallBack(ChannelCallBack callBack) {
        mChannelCallBack = callBack;
    }

    public void setDataCallback(DuAdDataCallBack callback) {
        mDataCallback = callback;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    public long getWt() {
        return wt;
    }

    public int getChannelType() {
        return mChannelType;
    }

    /** Starts fetching ads if the cache is short of its size. */
    public abstract void refresh();

    /** Takes a valid ad from the cache, or null. */
    public abstract T poll();

    public abstract int getValidCount();

    public abstract int getCacheSize();

    public abstract void updateCacheSizeAndWt(int cacheSize);

    public abstract void clearCache();
}
