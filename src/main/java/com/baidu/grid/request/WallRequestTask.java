/*
 * Builds and sends one ad wall request for a sid and page, and runs as a Runnable created by
 * AdFetcher. It combines the common parameters from DownloadParams with the fields below and
 * appends the encoded query to baseUrl. It then passes the stored latest pull time to
 * HttpRequester, along with a WallResponseCallback that carries the start time for latency
 * reporting.
 */
package com.baidu.grid.request;

import android.os.SystemClock;

import com.baidu.common.download.AdLoadListener;
import com.baidu.common.download.DownloadParams;
import com.baidu.common.download.HttpRequester;
import com.baidu.common.sdkutil.AppContextHolder;
import com.baidu.grid.GridPrefs;
import com.baidu.scenery.helper.SceneryLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class WallRequestTask implements Runnable {

    final AdFetcher owner;

    final String appKey;

    final int sid;

    final int page;

    final String sType;

    final AdLoadListener callback;

    final String baseUrl;

    final String dllVersion;

    WallRequestTask(AdFetcher owner, String appKey, int page, int sid, String sType,
                    String dllVersion, String baseUrl, AdLoadListener callback) {
        super();
        this.owner = owner;
        this.appKey = appKey;
        this.page = page;
        this.sid = sid;
        this.sType = sType;
        this.dllVersion = dllVersion;
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Uses elapsed realtime rather than the wall clock, so the reported duration is unaffected
        // by clock changes.
        long startTime = SystemClock.elapsedRealtime();
        try {
            List<NameValuePair> params = DownloadParams.buildParams(owner.context, appKey);
            // "1" when the package com.android.vending is installed, otherwise "0".
            String isPlayStoreInstalled = AppContextHolder.isPackageInstalled(owner.context, "com.android.vending")
                    ? "1" : "0";
            params.add(new BasicNameValuePair("play", isPlayStoreInstalled));
            // The res and ps values are constant; pn, sid, sType and dllv come from the
            // constructor arguments.
            params.add(new BasicNameValuePair("res", "1080*460,244*244,170*170,108*108"));
            params.add(new BasicNameValuePair("ps", "20"));
            params.add(new BasicNameValuePair("pn", String.valueOf(page)));
            params.add(new BasicNameValuePair("sid", String.valueOf(sid)));
            params.add(new BasicNameValuePair("sType", sType));
            params.add(new BasicNameValuePair("dllv", dllVersion));

            String query = URLEncodedUtils.format(params, "UTF-8");

            // The query is appended to baseUrl with no separator, so baseUrl must already end
            // where the parameters begin.
            URL url = new URL(baseUrl + query);
            if (AdFetcher.DEBUG) {
                SceneryLog.debug("SDKGrid", "getWall sType :" + dllVersion + "," + sType
                        + ", Url ->" + url.toString());
            }
            long lastCacheTime = GridPrefs.getLatestPullTime(owner.context, sid);
            HttpRequester.request(url, new WallResponseCallback(this, startTime), lastCacheTime);
        } catch (MalformedURLException e) {
            if (AdFetcher.DEBUG)
                SceneryLog.debug("GridAdRequestManager", "getWall sType :" + sType
                        + ", parse exception.", e);
        }
    }
}
