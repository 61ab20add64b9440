/*
 * Loads pages of offer-wall download ads for one slot id and keeps the current page in mDLAds.
 * loadAds clears the list and asks ToolCacheManager for a page. The shared AdModelCallback then
 * fills the list, sets isRefreshing and isLoadFinish, and posts notifications to a main-looper
 * Handler. mDLAds is a synchronized list, and each iteration or compound update locks on it. The
 * constructor registers a local broadcast receiver for pre-parse results, and only destroy
 * unregisters it.
 */
package com.duapps.ad.offerwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.duapps.ad.base.ToolCacheManager;
import com.duapps.ad.base.ToolboxRestCallback;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.AdData;
import com.duapps.ad.entity.AdModel;
import com.duapps.ad.internal.parse.PreParseCacheParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadAdsManager {

    private static final String TAG = "DownloadAdsManager";

    /**
     * loadAds always passes this value as the page size, including for managers built with the
     * four-argument constructor.
     */
    private static final int DEFUALT_PS = 10;// 默认获取的广告个数

    int mSID;
    Context mContext;
    List<AdData> mDLAds = Collections.synchronizedList(new ArrayList<AdData>());
    AdsArrivalListener mAdsArrivalListener;
    Handler mHandler;

    boolean isLoadFinish;
    boolean isRefreshing;

    AdModel mAdModel;

    public DownloadAdsManager(int sid, Context context,
            AdsArrivalListener adsArrivalListener) {
        this(sid, context, adsArrivalListener, DEFUALT_PS);
    }

    public DownloadAdsManager(int sid, Context context,
            AdsArrivalListener adsArrivalListener, int pSize) {

        mSID = sid;
        mContext = context;
        mAdsArrivalListener = adsArrivalListener;
        // Uses the main looper, so the runnables posted by the callback run on the UI thread
        // whichever thread delivers the response.
        mHandler = new Handler(Looper.getMainLooper());
        registerPreparseCacheReceiver();
    }

    /**
     * One callback instance is reused for every page request.
     */
    ToolboxRestCallback<AdModel> callback = new AdModelCallback(this);

    public void loadAds(final int pageNum) {
        // Cleared before the request, so getDLAds returns an empty list until the callback fills
        // it again.
        this.isLoadFinish = false;
        synchronized (mDLAds) {
            mDLAds.clear();
        }
        ToolCacheManager.getInstance(mContext.getApplicationContext())
                .getNativeOfferWall(mSID, pageNum, callback, DEFUALT_PS);
    }

    /**
     * Keeps, in their original order, only the ads whose pkgName is not installed, and returns
     * them as a new list; an empty input gives an empty result.
     */
    final List<AdData> checkDataInvalid(List<AdData> list) {
        List<AdData> retList = new ArrayList<AdData>();
        for (AdData ad : list) {
            if (!Utils.isAppInstalled(mContext, ad.pkgName)) {
                retList.add(ad);
            }
        }
        return retList;
    }

    /**
     * Checks installation at call time, so an app installed after loading no longer counts.
     */
    public int getValidCount() {
        int count = 0;
        synchronized (mDLAds) {
            for (AdData ad : mDLAds) {
                String pkgName = ad.pkgName;
                boolean isInstalled = Utils.isAppInstalled(mContext, pkgName);
                if (!isInstalled) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Returns a copy that skips null entries. Ads with preParseCacheType 2 are also pushed to
     * PreParseCacheParser on every call, not just the first.
     */
    public List<AdData> getDLAds() {
        List<AdData> toBePrepared = new ArrayList<AdData>();
        List<AdData> ret = new ArrayList<AdData>();
        synchronized (mDLAds) {
            for (AdData ad : mDLAds) {
                if (ad != null && ad.preParseCacheType == 2) {
                    toBePrepared.add(ad);
                }
                if (ad != null) {
                    ret.add(ad);
                }
            }
            if (toBePrepared.size() > 0) {
                PreParseCacheParser.getInstance(mContext).pushPreParseList(toBePrepared);
            }
            return ret;
        }
    }

    public boolean canLoadMore() {
        if (mAdModel != null) {
            // Page count is a ceiling division, with total at or below 0 treated as 1 and ps of 0
            // treated as 1. For example, total 25 and ps 10 give 2 pages plus 1 for the remainder,
            // so 3. pn 2 gives 3 > 3, which is false, so more can load; pn 3 gives 4 > 3, so no
            // more can load. Before any model arrives the method returns true.
            int total = mAdModel.total > 0 ? mAdModel.total : 1;
            int ps = mAdModel.ps != 0 ? mAdModel.ps : 1;
            int pageCount = total / ps;
            if (total % ps != 0) {
                pageCount += 1;
            }
            if (mAdModel.pn + 1 > pageCount) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private BroadcastReceiver myPreparseCacheReceiver = new PreparseCacheReceiver(this);

    private void registerPreparseCacheReceiver() {
        // Any exception from registration is swallowed, and the manager then works without
        // pre-parse notifications.
        try {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(myPreparseCacheReceiver,
                    new IntentFilter("action_notify_preparse_cache_result"));
        } catch (Exception e) {
        }
    }

    private void unregisterPreparseCacheReceiver() {
        try {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myPreparseCacheReceiver);
        } catch (Exception e) {
        }
    }

    public void destroy() {
        // The listener reference is dropped and the ad list is emptied before the receiver is
        // unregistered.
        mAdsArrivalListener = null;
        synchronized (mDLAds) {
            mDLAds.clear();
        }
        unregisterPreparseCacheReceiver();
    }

}
