/*
 * Turns the HTTP outcome of a WallRequestTask into AdList results for the request's AdLoadListener
 * and keeps the per-sid cache in preferences current. On 200 it parses the "datas" object,
 * compares its "list" array with the cached one and notifies the listener with 304 if they match
 * or 200 otherwise. It then stores the request time, success time and new JSON. On 304 it rebuilds
 * the list from the cached JSON. Each path that does not throw ends by reporting the code, elapsed
 * time and log id through AlertViewException.
 */
package com.baidu.grid.request;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.common.download.AdList;
import com.baidu.common.download.BaseDownloadCallback;
import com.baidu.common.download.DownloadResult;
import com.baidu.common.sdkutil.AlertViewException;
import com.baidu.grid.GridPrefs;
import com.baidu.scenery.helper.SceneryLog;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

class WallResponseCallback extends BaseDownloadCallback {
    final WallRequestTask parent;
    /**
     * SystemClock.elapsedRealtime() when the request task started; it is subtracted at report time
     * to give latency.
     */
    final long startTime;

    WallResponseCallback(WallRequestTask parent, long startTime) {
        super();
        this.parent = parent;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(int code, DownloadResult result) {
        String logId = null;
        try {
            if (code == HttpStatus.SC_OK && result != null) {
                String oldCacheResult = GridPrefs.getCloudAdData(parent.owner.context, parent.sid);
                // A missing "datas" object throws JSONException, which goes to the catch below.
                JSONObject dataJson = result.response.getJSONObject("datas");
                logId = dataJson.optString("logId");
                String oldList = null;
                // The old cache counts only if it parses and holds a "list" array; otherwise
                // oldList stays null and the response is treated as changed.
                if (!TextUtils.isEmpty(oldCacheResult) && oldCacheResult.contains("list")) {
                    JSONObject json = new JSONObject(oldCacheResult);
                    if (json.optJSONArray("list") != null) {
                        oldList = json.optJSONArray("list").toString();
                    }
                }
                String newList = null;
                if (dataJson.optJSONArray("list") != null) {
                    newList = dataJson.optJSONArray("list").toString();
                }
                // Lists are compared as serialized strings, so the same ads in a different order
                // count as a change: a cached [a,b] against a new [b,a] gives code 200.
                if (oldList != null && oldList.equals(newList)) {
                    AdList adsList = new AdList(parent.appKey, dataJson, "GridAdRequestManager");
                    if (parent.callback != null) {
                        // Reporting 304 here makes AdRequestCallback replace the list without
                        // resetting show counts or preloading icons.
                        parent.callback.onSuccess(HttpStatus.SC_NOT_MODIFIED, adsList);
                    }
                    if (SceneryLog.isEnabled()) {
                        SceneryLog.debug("SDKGrid", parent.sid + "云端数据没有改变，采用本地缓存");
                    }
                } else {
                    AdList adsList = new AdList(parent.appKey, dataJson, "GridAdRequestManager");
                    if (parent.callback != null) {
                        parent.callback.onSuccess(code, adsList);
                    }
                }

                if (AdFetcher.DEBUG) {
                    SceneryLog.debug("GridAdRequestManager",
                            "getWall sType :" + parent.sType + " 拉取云端数据成功，更新拉取时间。。。");
                }
                // The requestTime carried in the result, not the device clock, is saved for use
                // with the next request.
                long lastCacheTime = result.requestTime;
                GridPrefs.setLatestPullTime(parent.owner.context, parent.sid, lastCacheTime);
                GridPrefs.setPullSuccessTime(parent.owner.context, parent.sid, System.currentTimeMillis());
                // The cache is overwritten after the listener call even when the list is
                // unchanged.
                GridPrefs.setCloudAdData(parent.owner.context, parent.sid, dataJson.toString());
            } else if (code == HttpStatus.SC_NOT_MODIFIED) {
                String json = GridPrefs.getCloudAdData(parent.owner.context, parent.sid);
                if (TextUtils.isEmpty(json)) {
                    // With an empty cache the 304 cannot be served, so it is reported as an error
                    // and the listener clears its busy flag.
                    parent.callback.onError(code, "NOT_MODIFIED no fill");
                    return;
                }
                GridPrefs.setPullSuccessTime(parent.owner.context, parent.sid, System.currentTimeMillis());
                JSONObject cachedJson = new JSONObject(json);
                logId = cachedJson.optString("logId");
                AdList adsList = new AdList(parent.appKey, cachedJson, "GridAdRequestManager");
                if (parent.callback != null) {
                    parent.callback.onSuccess(HttpStatus.SC_NOT_MODIFIED, adsList);
                }
            }
            // Other status codes, and a 200 with a null result, reach onSuccess only to be
            // reported here; the listener is not called for them.
            AlertViewException.reportAdResult(parent.owner.context, parent.sid, code, SystemClock.elapsedRealtime() - startTime, logId);
        } catch (JSONException e) {
            if (AdFetcher.DEBUG) {
                SceneryLog.debug("GridAdRequestManager", "getWall sType :" + parent.sType + ",parse JsonException :", e);
            }
            // A parse failure reports an error to the callback so the busy flag is cleared.
            if (parent.callback != null) {
                parent.callback.onError(code, "parse JsonException");
            }
            AlertViewException.reportAdResult(parent.owner.context, parent.sid, code, SystemClock.elapsedRealtime() - startTime, null);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        if (AdFetcher.DEBUG) {
            SceneryLog.debug("GridAdRequestManager", "getWall sType :" + parent.sType + ", parse failed: " + message);
        }
        // Every failure goes to the listener, which clears the busy flag and counts the error.
        parent.callback.onError(code, message);
        AlertViewException.reportAdResult(parent.owner.context, parent.sid, code, SystemClock.elapsedRealtime() - startTime, null);
    }
}
