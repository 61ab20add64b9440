package com.duapps.ad;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.base.ToolboxThreadPool;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.BaseChannel;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.list.channel.DownloadChannel;
import com.duapps.ad.list.channel.FacebookChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel waterfall of one placement: channels in the placement's priority order (stored
 * priority, else the config's "defPri"); a load takes the first cached ad in that order, else
 * refreshes the channels and waits up to their wait time.
 */
public class ADRequestController implements IDuAdController {
    private static final String TAG = "ADRequestController";
    static final long POLL_INTERVAL_MS = 100;

    final Context mContext;
    final int mSid;
    final int mCacheSize;
    volatile DuAdDataCallBack mListener;
    private volatile List<BaseChannel<NativeAd>> mChannels;

    public ADRequestController(Context context, int sid, int cacheSize) {
        mContext = context;
        mSid = sid;
        mCacheSize = cacheSize;
        DuAdNetwork network = DuAdNetwork.getInstance();
        String def = network == null ? "" : network.getDefaultPriority(sid);
        mChannels = createChannels(SharedPrefsUtils.getInstance(context).getPriority(sid, def));
    }

    List<BaseChannel<NativeAd>> createChannels(String[] priority) {
        List<BaseChannel<NativeAd>> channels = new ArrayList<BaseChannel<NativeAd>>();
        DuAdNetwork network = DuAdNetwork.getInstance();
        List<String> fbids = network == null ? new ArrayList<String>() : network.getFacebookIds(mSid);
        for (String name : priority) {
            if ("download".equals(name)) {
                channels.add(new DownloadChannel(mContext, mSid, mCacheSize));
            } else if ("facebook".equals(name) || "facebook1".equals(name)) {
                channels.add(new FacebookChannel(mContext, mSid, "facebook1".equals(name), fbids, mCacheSize));
            } else {
                LogHelper.d(TAG, "channel not available here: " + name + " sid:" + mSid);
            }
        }
        return channels;
    }

    List<BaseChannel<NativeAd>> getChannels() {
        return mChannels;
    }

    public void setAdListener(DuAdDataCallBack listener) {
        mListener = listener;
        for (BaseChannel<NativeAd> channel : mChannels) {
            channel.setDataCallback(listener);
        }
    }

    @Override
    public void fill() {
        for (BaseChannel<NativeAd> channel : mChannels) {
            channel.refresh();
        }
    }

    public int getTotal() {
        int total = 0;
        for (BaseChannel<NativeAd> channel : mChannels) {
            total += channel.getValidCount();
        }
        return total;
    }

    public NativeAd getCacheAd() {
        for (BaseChannel<NativeAd> channel : mChannels) {
            NativeAd ad = channel.poll();
            if (ad != null) {
                return ad;
            }
        }
        return null;
    }

    @Override
    public void load() {
        ToolboxThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadNow();
            }
        });
    }

    /** The load itself, on the calling thread. */
    void loadNow() {
        NativeAd ad = getCacheAd();
        if (ad == null && Utils.checkNetWork(mContext) && !mChannels.isEmpty()) {
            long waitTime = 0;
            for (BaseChannel<NativeAd> channel : mChannels) {
                channel.refresh();
                waitTime = Math.max(waitTime, channel.getWt());
            }
            for (long waited = 0; ad == null && waited < waitTime; waited += POLL_INTERVAL_MS) {
                boolean refreshing = false;
                for (BaseChannel<NativeAd> channel : mChannels) {
                    refreshing |= channel.isRefreshing();
                }
                ad = getCacheAd();
                if (ad == null && !refreshing) {
                    break;
                }
                if (ad == null) {
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        DuAdDataCallBack listener = mListener;
        if (listener == null) {
            return;
        }
        if (ad != null) {
            ad.setMobulaAdListener(listener);
            listener.onAdLoaded(ad);
        } else if (!Utils.checkNetWork(mContext)) {
            listener.onAdError(AdError.NETWORK_ERROR);
        } else {
            listener.onAdError(AdError.NO_FILL);
        }
    }

    @Override
    public void destroy() {
        mListener = null;
        for (BaseChannel<NativeAd> channel : mChannels) {
            channel.setDataCallback(null);
        }
    }

    @Override
    public void clearCache() {
        for (BaseChannel<NativeAd> channel : mChannels) {
            channel.clearCache();
        }
    }

    @Override
    public void setPriority(String[] priority) {
        SharedPrefsUtils.getInstance(mContext).setPriority(mSid, Utils.arrayToString(priority));
        List<BaseChannel<NativeAd>> old = mChannels;
        mChannels = createChannels(priority);
        setAdListener(mListener);
        for (BaseChannel<NativeAd> channel : old) {
            channel.clearCache();
        }
    }
}
