/*
 * Loads ads for one sid through AdFetcher and keeps the latest non-empty result in an in-memory
 * list, which getAds fills from cached cloud data when it is empty. requestAd starts a fetch only
 * if the sid is set, the network is up, the protect period has passed and no fetch is marked in
 * flight. The listener clears the in-flight flag, replaces the list on a non-empty result and
 * counts errors, storing a failure time after every requestLimit consecutive errors.
 */
package com.baidu.resultcard.ad;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdList;
import com.baidu.common.download.AdLoadListener;
import com.baidu.grid.GridPrefs;
import com.baidu.grid.request.AdFetcher;
import com.baidu.mobula.reportsdk.LicenseProvider;
import com.baidu.resultcard.AdPreferences;
import com.baidu.resultcard.ResultCardContext;
import com.baidu.resultcard.report.ResultCardReporter;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.helper.SceneryLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CardAdRequestManager {

    public static final boolean DEBUG = SceneryLog.isEnabled();

    int sid;

    Context context;

    /**
     * Set by onStart and cleared by onSuccess or onError on the listener, then checked by
     * requestAd to skip overlapping fetches.
     */
    volatile boolean loading = false;

    /**
     * Errors counted since the last non-empty result or since the limit was last reached; guarded
     * by lock.
     */
    private int requestCount = 0;

    private int requestLimit = 3;

    private final Object lock = new Object();

    final List<AdData> ads = new ArrayList<AdData>();

    public CardAdRequestManager(int sid) {
        this.sid = sid;
        context = ResultCardContext.getContext();
    }

    public void requestAd() {
        // A sid of 0 returns before any other check and reports nothing.
        if (sid == 0) {
            if (DEBUG) {
                SceneryLog.debug("CardAdRequestManager", "sid = 0  未初始化，不进行请求");
            }
            return;
        }

        if (!AppLauncher.isNetworkAvailable(context)) {
            if (DEBUG) {
                SceneryLog.debug("CardAdRequestManager", "sid " + sid + " 网络不可用，请求失败");
            }
            ResultCardReporter.reportNumber(context, "r_c_k_f", "r_c_f_n_n", 1);
            return;
        }

        if (!canRequest(context, sid)) {
            if (DEBUG) {
                SceneryLog.debug("CardAdRequestManager", "sid " + sid + " protect time");
            }
            ResultCardReporter.reportNumber(context, "r_c_k_f", "r_c_f_p_t", 1);
            return;
        }

        if (loading) {
            if (DEBUG) {
                SceneryLog.debug("CardAdRequestManager", "sid " + sid + " 正在请求数据...");
            }
            return;
        }

        // The request time is stored as soon as the fetch starts, whatever its outcome.
        AdFetcher.getInstance(context).fetchAds(sid, 1, callback);
        AdPreferences.saveRequestTime(context, sid, System.currentTimeMillis());
    }

    // Once the failure count reaches the limit, the protect period starts
    final void incrementRequestCount() {
        synchronized (lock) {
            requestCount++;
            // With the limit of 3, the third error stores the failure time and resets the count to
            // 0, so the next failure time is stored only after three more errors.
            if (requestCount == requestLimit) {
                AdPreferences
                        .saveFailureTime(context, sid, System.currentTimeMillis());
                requestCount = 0;
                if (DEBUG) {
                    SceneryLog.debug("CardAdRequestManager", "记录了请求的时间--");
                }
            }
        }
    }

    final void resetRequestCount() {
        synchronized (lock) {
            requestCount = 0;
        }
    }

    private AdLoadListener callback = new AdLoadListener() {

        @Override
        public void onStart() {
            loading = true;
            if (DEBUG) {
                SceneryLog.debug("CardAdRequestManager", "sid " + sid + " 开始请求数据");
            }
        }

        @Override
        public void onSuccess(int statusCode, AdList adList) {
            loading = false;
            // A null or empty result is reported but leaves the current list and the error count
            // untouched.
            if (adList == null || adList.ads == null || adList.ads.size() == 0) {
                ResultCardReporter.reportNumber(context, "r_c_k_f", "r_c_f_c_n", 1);
            } else {
                resetRequestCount();

                // Locking on ads shares a monitor with getAds, so a reader never sees the list
                // between clear and addAll.
                synchronized (ads) {
                    ads.clear();
                    ads.addAll(adList.ads);
                }
                // The card flag is set to -1 only for status 200 with a non-empty list.
                if (statusCode == 200) {
                    AdPreferences.setCardFlag(context, sid, -1);
                    if (SceneryLog.isEnabled()) {
                        SceneryLog.debug("SDKCard", "云端数据发生改变。。。。");
                    }
                }
            }
        }

        @Override
        public void onError(int status, String msg) {
            loading = false;
            if (DEBUG) {
                SceneryLog.debug("CardAdRequestManager", "sid " + sid + "请求失败， msg = " + msg);
            }
            ResultCardReporter.reportNumber(context, "r_c_k_f", "r_c_f_e", 1);
            ResultCardReporter.reportFailure(context, status, msg);
            incrementRequestCount();
        }
    };

    // Requests are allowed only after the protect period (in hours) has passed
    private boolean canRequest(Context context, int sid) {
        long time = AdPreferences.getProtectStartTime(context, sid);
        long currentTime = System.currentTimeMillis();

        int hours = AdPreferences.getProtectHours(context);
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug("SDKCard", "protect time :" + hours + "  hours");
        }
        // Example: with 2 hours the window is 7,200,000 ms, so a start time 3,600,000 ms ago gives
        // false and one 8,000,000 ms ago gives true.
        if (currentTime - time < hours * 60 * 60 * 1000) {
            return false;
        }
        return true;
    }

    public List<AdData> getAds() {
        synchronized (ads) {
            // The cache is read only when the list is empty, and only a non-empty string
            // containing "list" is parsed; a JSON error is printed and leaves the list empty.
            if (ads.size() == 0) {
                try {
                    String adsString = GridPrefs.getCloudAdData(context, sid);
                    String license = LicenseProvider.getInstance(context).getLicense();
                    if (!TextUtils.isEmpty(adsString) && adsString.contains("list")) {
                        JSONObject jsonData = new JSONObject(adsString);
                        AdList adList = new AdList(license, jsonData, "CardAdRequestManager");
                        ads.addAll(adList.ads);
                        if (DEBUG) {
                            SceneryLog.debug("CardAdRequestManager", "成功读取缓存。。。");
                        }
                    } else {
                        if (DEBUG) {
                            SceneryLog.debug("CardAdRequestManager", "读取缓存失败。。。");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The shared list itself is returned, not a copy, so it reflects later replacements
            // made by onSuccess.
            return ads;
        }
    }

}
