/*
 * Runs one hot-word request on a worker thread: run builds the URL, records the start time in
 * HotWordsManager.lastRequestTime and hands a callback to ToolboxRequestHelper.get. The callback
 * stores the response's lastModified value, reports the status and elapsed time under label,
 * collects the non-empty strings of datas.hotWords into hotWords and passes that list to the
 * HotWordsListener; on a request failure it passes the error code instead. HotWordsManager creates
 * one task per load, and its HotWordsManagerListener turns the list into stored words or a
 * failure.
 */
package com.duapps.search.internal.buzz;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.ToolboxRequestHelper;
import com.duapps.search.internal.stats.SearchReporter;
import com.duapps.search.internal.util.SearchPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <li>Task to fetch hotwords from the hot word server, then fills them into views.</li>
 * <li>The data parsed from response are put into member field hotWords.</li>
 * <li>The resulted views is transfered to callback method.</li>
 */
public class HotWordsFetchTask implements Runnable {

    /* Hotwords extracted from the server response, will be filled into views */
    List<String> hotWords = new ArrayList<>();

    /* Context */
    Context context;

    /**
     * Tag sent with each timing report; HotWordsManager passes "Myself_" followed by its keyword.
     */
    String label;

    private String url;

    HotWordsListener callback;

    public HotWordsFetchTask(Context context, String label, String url, HotWordsListener callback) {
        this.context = context;
        this.label = label;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            URL u = new URL(url);
            // Each task keeps its own start time for the reported cost; the shared static value
            // is still updated.
            final long requestStartTime = SystemClock.elapsedRealtime();
            HotWordsManager.lastRequestTime = requestStartTime;
            ToolboxRequestHelper.get(u, new ToolboxRequestHelper.RestCallBack() {
                @Override
                public void onSuccess(int statusCode, Object content) {
                    handleResponse(statusCode, (ToolboxRequestHelper.JsonResponse) content);
                }

                public void handleResponse(int statusCode, ToolboxRequestHelper.JsonResponse jsonResponse) {
                    // The stored value is read back by getLsPriority and passed with the next
                    // request, so each response sets what the following call sends.
                    SearchPrefs.setLsPriority(context, jsonResponse.lastModified);

                    reportTiming(statusCode);

                    // Emptied first so the list delivered below holds only this response's words.
                    hotWords.clear();

                    JSONObject jsonResp = jsonResponse.response;
                    LogHelper.d("DuHotwordsManager", "buzz response :" + jsonResp);
                    // A non-200 status or a missing body skips parsing but still reaches onSuccess
                    // with an empty list; for example a 304 yields zero words, which
                    // HotWordsManagerListener reports as failure 1001.
                    if (200 == statusCode && jsonResp != null) {
                        try {
                            // A missing datas object or hotWords array throws JSONException, which
                            // is swallowed; words added before the throw stay in the list and are
                            // still delivered.
                            JSONObject datas = jsonResp.getJSONObject("datas");
                            JSONArray jsonArr = datas.getJSONArray("hotWords");
                            int count = jsonArr.length();
                            if (count > 0) {
                                for (int i = 0; i < count; i++) {
                                    String hotword = jsonArr.getString(i);
                                    if (!TextUtils.isEmpty(hotword)) {
                                        hotWords.add(hotword);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                    callback.onSuccess(hotWords);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    LogHelper.d("DuHotwordsManager", "error msg : " + errorMsg);
                    callback.onFailure(errorCode);
                    reportTiming(errorCode);
                }

                private void reportTiming(int statusCode) {
                    long cost = SystemClock.elapsedRealtime() - requestStartTime;
                    SearchReporter.getInstance(context).reportBuzzRequest(statusCode, cost, label);
                }
            }, SearchPrefs.getLsPriority(context));
        } catch (MalformedURLException e) {
            long cost = SystemClock.elapsedRealtime() - HotWordsManager.lastRequestTime;
            SearchReporter.getInstance(context).reportBuzzRequest(-1, cost, label);
        }
    }

}
