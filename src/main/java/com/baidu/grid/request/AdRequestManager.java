/*
 * Controls ad fetching for one sid and holds the resulting list in memory. requestAds checks, in
 * order, the sid, the network, the protect period and an in-flight flag, then asks AdFetcher for
 * page 1 with an AdRequestCallback bound to this manager; that callback fills adList and updates
 * the counters. getAds returns the same list and, while the protect period runs, refills it from
 * the cached JSON in preferences. adList is guarded by its own monitor and finishedCount by lock.
 */
package com.baidu.grid.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.common.download.AdData;
import com.baidu.common.download.AdList;
import com.baidu.common.download.AdLoadListener;
import com.baidu.grid.GridManager;
import com.baidu.grid.GridPrefs;
import com.baidu.grid.stats.StatsFacade;
import com.baidu.mobula.reportsdk.ReportSdk;
import com.baidu.scenery.dispatcher.AppLauncher;
import com.baidu.scenery.helper.SceneryLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestManager {

    /**
     * Fixed at class load from SceneryLog.isEnabled().
     */
    public static final boolean DEBUG = SceneryLog.isEnabled();

    Context context;

    int sid;

    /**
     * Set by the callback's onStart and cleared in onSuccess and onError; volatile so the check in
     * requestAds sees writes made on the callback thread.
     */
    volatile boolean requesting = false;

    /**
     * Consecutive errors since the last non-empty success; guarded by lock.
     */
    private int finishedCount = 0;

    private int requestThreshold = 3;	// failed requests before the fail time is recorded

    private final Object lock = new Object();

    final List<AdData> adList = new ArrayList<AdData>();

    /**
     * One listener instance is reused for every request this manager makes.
     */
    private AdLoadListener callback = new AdRequestCallback(this);

    public AdRequestManager(int sid) {
        super();
        this.sid = sid;
        this.context = GridManager.getAppContext();
    }

    public void requestAds() {
        // sid 0 is refused before any network or preference access.
        if (sid == 0) {
            if (DEBUG) {
                SceneryLog.debug("GridAdRequestManager", "sid=0,sid不合法，不进行数据请求");
            }
            return;
        }
        if (!AppLauncher.isNetworkAvailable(context)) {
            //验证网络是否可用
            if (DEBUG) {
                SceneryLog.debug("GridAdRequestManager", "sid " + sid + " 网络不可用，请求失败");
            }
            StatsFacade.reportNumber(context, "g_r_k_f", "g_r_f_n_n", 1);
            return;
        }
        // Inside the protect period no request is made, and getAds serves the cached data instead.
        if (!isOutOfProtectTime(context, sid)) {
            //如果在保护期内不请求数据
            if (DEBUG) {
                SceneryLog.debug("GridAdRequestManager", "sid " + sid + " protect time");
            }
            StatsFacade.reportNumber(context, "g_r_k_f", "g_r_f_p_t", 1);
            return;
        }
        if (requesting) {
            //是否在请求数据
            if (DEBUG) {
                SceneryLog.debug("GridAdRequestManager", "sid " + sid + " 正在请求数据...");
            }
            return;
        }
        // The pull time is stamped after the fetch is handed off, whether or not the fetch later
        // succeeds.
        AdFetcher.getInstance(context).fetchAds(sid, 1, callback);
        GridPrefs.setPullTime(context, sid, System.currentTimeMillis());
    }

    /**
     * Clears both the cached JSON and the in-memory list under the list lock, so a later getAds
     * inside the protect period finds no cache and returns an empty list.
     */
    public void clearAds() {
        if (adList != null) {
            synchronized (adList) {
                GridPrefs.setCloudAdData(context, sid, "");
                adList.clear();
            }
        }
    }

    // 判断是否在保护期内
    private boolean isOutOfProtectTime(Context cxt, int sid) {
        long successTime = GridPrefs.getPullSuccessTime(cxt, sid);
        long currentTime = System.currentTimeMillis();
        int hours = GridPrefs.getProtectTime(cxt);
        if (SceneryLog.isEnabled()) {
            SceneryLog.debug("SDKGrid", "protect time :" + hours + "  hours");
        }
        // With no recorded success the stored time is 0, so the difference is the full current
        // time and the result is true. Example: with hours 6 and a last success 5 hours ago,
        // 18,000,000 < 21,600,000 gives false.
        return (currentTime - successTime) >= 60 * 60 * 1000 * hours ? true : false;
    }

    final void recordRequestTime() {
        synchronized (lock) {
            finishedCount++;
            // The test is equality, not >=, so the fail time is written only when the third error
            // arrives; later errors keep counting without rewriting it until resetCounter.
            if (finishedCount == requestThreshold) {
                GridPrefs.setPullFailTime(context, sid, System.currentTimeMillis());
                if (DEBUG) {
                    SceneryLog.debug("GridAdRequestManager", "记录了请求的时间--");
                }
            }
        }
    }

    final void resetCounter() {
        synchronized (lock) {
            finishedCount = 0;
        }
    }

    /**
     * Returns the live adList object, not a copy; the callback and preload code synchronize on it
     * while reading.
     */
    public List<AdData> getAds() {
        synchronized (adList) {
            if (adList.size() == 0) {
                // An empty list outside the protect period is returned as is, because a fresh
                // request is allowed then.
                if (isOutOfProtectTime(context, sid)) {
                    if (DEBUG) {
                        SceneryLog.debug("GridAdRequestManager", "未在保护时间内，不读取缓存");
                    }
                    return adList;
                } else {
                    // 读取缓存的json字符串，解析成AdList返回
                    if (DEBUG) {
                        SceneryLog.debug("GridAdRequestManager", "保护时间内，读取缓存。。。。。");
                    }
                    try {
                        if (context == null) {
                            context = GridManager.getAppContext();
                        }
                        String json = GridPrefs.getCloudAdData(context, sid);
                        String appkey = ReportSdk.getInstance(context).getAppKey();
                        // The cache must be non-empty and contain "list"; otherwise nothing is
                        // parsed and the empty list is returned.
                        if (TextUtils.isEmpty(json) || !json.contains("list")) {
                            if (DEBUG) {
                                SceneryLog.debug("GridAdRequestManager", "保护时间内，读取缓存失败。。。");
                            }
                            return adList;
                        }
                        JSONObject jsObj = new JSONObject(json);
                        AdList adsList = new AdList(appkey, jsObj, "GridAdRequestManager");
                        // Parsed ads are appended to the empty list, so later calls return them
                        // without parsing again.
                        adList.addAll(adsList.ads);
                        if (DEBUG) {
                            SceneryLog.debug("GridAdRequestManager", "保护时间内，成功读取缓存。。。");
                        }
                        return adList;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return adList;
        }
    }
}
