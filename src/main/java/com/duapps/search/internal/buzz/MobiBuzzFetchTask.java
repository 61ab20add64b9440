/*
 * Fetches the trends array for a MobiBuzzManager, saves its keywords and click URLs to BuzzPrefs,
 * marks the load time and notifies the manager's listener; both the success and the failure path
 * clear manager.loading.
 */
package com.duapps.search.internal.buzz;

import com.duapps.ad.base.ToolboxRequestHelper;
import com.duapps.search.internal.util.BuzzPrefs;
import com.duapps.search.internal.util.DebugLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.json.JSONArray;

class MobiBuzzFetchTask implements Runnable {

    final MobiBuzzManager manager;

    private String url;

    public MobiBuzzFetchTask(MobiBuzzManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            URL u = new URL(url);
            HttpResponse response = ToolboxRequestHelper.executeGetRequest(u, null, true);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String responseJson = ToolboxRequestHelper.toJSONString(response);

                JSONArray array = new JSONArray(responseJson);
                // Both lists are parsed from the same array in the same order, so index i of the
                // keywords matches index i of the click URLs, which buildTextViews relies on.
                List<String> keywords = manager.parseKeywords(array);
                BuzzPrefs.getInstance(manager.context).saveKeywords(keywords);

                List<String> clickUrls = manager.parseClickUrls(array);
                BuzzPrefs.getInstance(manager.context).saveClickUrls(clickUrls);

                // Marked only after both lists are saved, so a parse failure leaves the previous
                // load time in place.
                BuzzPrefs.getInstance(manager.context).markLoaded();

                manager.listener.onSuccess(manager.getViews());
            } else {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebug("MobiBuzzManager", "status: " + statusCode);
                }
                manager.listener.onFailure(statusCode);
            }

            manager.loading = false;
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("MobiBuzzManager", "Pull Mobitech buzz Exception: ", e);
            }
            // Any exception in the try, including one thrown by the listener's onSuccess, is
            // reported as -1.
            manager.listener.onFailure(-1);
            manager.loading = false;
        }

    }
}
