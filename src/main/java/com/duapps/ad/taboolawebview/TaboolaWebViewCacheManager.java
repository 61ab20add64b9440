/*
 * A cache channel that fills TaboolaWebViewCache with webview ad wrappers and hands them out.
 * refresh posts a fetch message to a main-looper handler when fewer valid wrappers are cached than
 * the configured size. doRefresh builds a widget from a parameter map, attaches a listener and
 * schedules a timeout message before starting the load. The listener's callbacks pass results to
 * mToolboxRestCallback, which caches the wrapper and updates the inherited isError and
 * isRefreshing flags, and they notify the channel callback. poll returns the newest unexpired
 * wrapper, reports the outcome and may trigger another refresh.
 */
package com.duapps.ad.taboolawebview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.duapps.ad.AdError;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SharedPrefsUtils;
import com.duapps.ad.base.ToolboxRestCallback;
import com.duapps.ad.base.Utils;
import com.duapps.ad.entity.strategy.BaseChannel;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.StatsReportHelper;
import com.cyratra.android.i;
import com.cyratra.android.a.a_2;

import java.util.Map;

public class TaboolaWebViewCacheManager extends BaseChannel<NativeAd> {
    static final String TAG = TaboolaWebViewCacheManager.class.getSimpleName();
    private static final int MSG_CODE_FETCH_CONTENT = 0;
    private static final int MSG_CODE_TIME_OUT = 1;
    private static final String KEY_TABOOLA_PUBLISHER = "publisher";
    private static final String KEY_TABOOLA_MODE = "mode";
    private static final String KEY_TABOOLA_PAGE_TYPE = "pageType";
    private static final String KEY_TABOOLA_PAGE_URL = "pageUrl";
    private static final String KEY_TABOOLA_PLACEMENT = "placement";
    private static final int CODE_SUCCESS = 200;

    TaboolaWebViewCache mAdCache;
    /**
     * elapsedRealtime at load start; the load callbacks subtract it to report how long the load
     * took.
     */
    long mStartTime;
    Handler mHandler;
    /**
     * Latest widget only; each doRefresh replaces it, while every wrapper keeps a reference to its
     * own widget.
     */
    i mTaboolaWidget;
    private int mCacheSize;

    public TaboolaWebViewCacheManager(Context context, int sid, int channelType, int cacheSize) {
        super(context, sid, channelType);
        // Bound to the main looper, so fetch and timeout messages are handled on the main thread
        // whichever thread sends them.
        mHandler = new MessageHandler(this, Looper.getMainLooper());
        mCacheSize = cacheSize;
        mAdCache = new TaboolaWebViewCache();
    }

    @Override
    public void refresh() {
        // A cache size of zero turns the channel off.
        if (mCacheSize == 0) {
            LogHelper.d(TAG, "refresh: cacheSize is zero");
            return;
        }

        if (isRefreshing || !Utils.checkNetWork(mContext)) {
            LogHelper.d(TAG, "doRefresh: if (isRefreshing || !Utils.checkNetWork(mContext))" + isRefreshing + "-" + (!Utils.checkNetWork(mContext)));
            return;
        }

        // getValidCount also prunes expired wrappers. For example, size 3 with 1 valid wrapper
        // gives 2 > 0, and exactly one fetch message is sent however large the gap is.
        if (mCacheSize - getValidCount() > 0 && !isRefreshing) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_CODE_FETCH_CONTENT));
        }

    }

    @Override
    public NativeAd poll() {
        NativeAd adWrapper;
        do {
            // Pops until an unexpired wrapper is found or the cache is empty; expired wrappers
            // popped on the way are discarded. For example, [expired, valid] discards the first
            // and returns the second.
            adWrapper = mAdCache.poll();
        } while (null != adWrapper && !((TaboolaWebViewAdWrapper) adWrapper).isValid());
        LogHelper.d(TAG, "上报获取Taboola广告数据结果 SID = " + mSID);
        // Every poll is reported: "FAIL" when nothing usable was found, "OK" otherwise.
        StatsReportHelper.reportGetTaboolaResult(mContext, null == adWrapper ? "FAIL" : "OK", mSID);
        // Refills after a wrapper is taken, but only when the shared-preference flag is set.
        if (SharedPrefsUtils.getInstance(mContext).getIsRefresh()) {
            refresh();
        }
        return adWrapper;
    }

    @Override
    public int getValidCount() {
        return mAdCache.getValidCount();
    }

    @Override
    public int getCacheSize() {
        return mCacheSize;
    }

    @Override
    public void updateCacheSizeAndWt(int cacheSize) {
        // Only stores the new target; no refresh is started, so it takes effect on the next
        // refresh.
        mCacheSize = cacheSize;
    }

    @Override
    public void clearCache() {
        // Empties the cache list; mCacheSize is kept, so the next refresh will try to refill it.
        mAdCache.destroy();
    }

    /**
     * Load outcomes arrive here from doRefresh and from the widget listener. Success with a
     * wrapper caches it and clears isError and isRefreshing. Failure sets isError and clears
     * isRefreshing.
     */
    ToolboxRestCallback<TaboolaWebViewAdWrapper> mToolboxRestCallback = new ToolboxRestCallback<TaboolaWebViewAdWrapper>() {
        public void onStart() {
            LogHelper.d(TAG, "onStart");
        }

        @Override
        public void onSuccess(int status, TaboolaWebViewAdWrapper adWrapper) {
            // A null wrapper is only logged; neither flag is changed.
            if (adWrapper == null) {
                LogHelper.d(TAG, "onSuccess" + " status: " + status + ", MopubBannerWrapper is null!");
            } else {
                LogHelper.d(TAG, "onSuccess");
                mAdCache.push(adWrapper);
                isError = false;
                isRefreshing = false;
            }
        }

        @Override
        public void onFail(int status, String error) {
            LogHelper.i(TAG, "onFail status:" + status + ", msg: " + error);
            isError = true;
            isRefreshing = false;
        }
    };

    final void doRefresh(Map<String, String> paramMap) {
        final String tag = TAG;
        // When offline, failure goes through the rest callback before any widget is created.
        if (!Utils.checkNetWork(mContext)) {
            mToolboxRestCallback.onFail(1000, AdError.NETWORK_ERROR.getErrorMessage());
            LogHelper.d(tag, "doRefresh: if (!Utils.checkNetWork(mContext))");
            return;
        }

        // A new widget per call. The map values under the five keys are passed to it in one call
        // chain, and a missing key passes null.
        mTaboolaWidget = new i(mContext);
        mTaboolaWidget.b(paramMap.get(KEY_TABOOLA_PUBLISHER))
                .c(paramMap.get(KEY_TABOOLA_MODE))
                .e(paramMap.get(KEY_TABOOLA_PAGE_TYPE))
                .g(paramMap.get(KEY_TABOOLA_PAGE_URL))
                .d(paramMap.get(KEY_TABOOLA_PLACEMENT));

        mTaboolaWidget.a(new a_2() {
            // Created together with the listener, so the wrapper's two-hour validity counts from
            // the start of the load, not from its completion.
            private TaboolaWebViewAdWrapper taboolaWebViewAdWrapper = new TaboolaWebViewAdWrapper(mContext, mSID, mTaboolaWidget);

            @Override
            public void onAdLoaded() {
                // Removes the timeout message that doRefresh schedules before starting the load.
                mHandler.removeMessages(MSG_CODE_TIME_OUT);
                // The wrapper takes the channel's current data callback, so its onClicked can
                // notify it.
                taboolaWebViewAdWrapper.setMobulaAdListener(mDataCallback);
                mToolboxRestCallback.onSuccess(CODE_SUCCESS, taboolaWebViewAdWrapper);
                LogHelper.d(tag, "拉取Taboola广告数据成功!, mSID = " + mSID);

                StatsReportHelper.reportTaboolaEnd(mContext, mSID, CODE_SUCCESS, SystemClock.elapsedRealtime() - mStartTime);
                if (null != mChannelCallBack) {
                    mChannelCallBack.loadAdSuccess(taboolaWebViewAdWrapper.getSourceType(), mCurrentAction);
                    LogHelper.d(tag, "mChannelCallBack: loadAdSuccess ...");
                }
            }

            @Override
            public void onAdFailedToLoad(String paramString) {
                // Reports failure with the elapsed time, then the rest callback sets isError and
                // clears isRefreshing.
                StatsReportHelper.reportTaboolaEnd(mContext, mSID, 2001, SystemClock.elapsedRealtime() - mStartTime);
                mToolboxRestCallback.onFail(1001, paramString);
                if (null != mChannelCallBack) {
                    mChannelCallBack.loadAdError(taboolaWebViewAdWrapper.getSourceType(), mCurrentAction);
                    LogHelper.d(tag, "mChannelCallBack: loadAdError ...");
                }
            }

            @Override
            public void onAdClicked() {
                LogHelper.d(tag, "##### onWidgetClick: TaboolaWebViewCacheManager onAdClicked()");
                if (null != taboolaWebViewAdWrapper) {
                    taboolaWebViewAdWrapper.onClicked();
                }
            }

            @Override
            public void onAdOpened() {
                LogHelper.d(tag, "##### TaboolaWebViewCacheManager onAdOpened()");
            }

            @Override
            public void onAdClosed() {
                LogHelper.d(tag, "##### TaboolaWebViewCacheManager onAdClosed()");
            }

            @Override
            public void onAdLeftApplication() {
                LogHelper.d(tag, "##### TaboolaWebViewCacheManager onAdLeftApplication()");
            }
        });

        // Scheduled wt ms ahead, before the load starts, so it is already pending when a load
        // callback removes it.
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_CODE_TIME_OUT), wt);
        // c() is called only after the listener and the timeout are in place.
        mTaboolaWidget.c();
        mStartTime = SystemClock.elapsedRealtime();
        // onStart only logs.
        mToolboxRestCallback.onStart();
    }
}
