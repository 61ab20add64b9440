package com.duapps.ad.stats;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.ToolboxThreadPool;
import com.duapps.ad.entity.AdData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Show and click reports of the ad SDK. Each report is a JSON event POSTed on a worker thread to
 * the ad server's "/stats" path; impression URLs that an ad carries are pinged as they are.
 */
public class ToolStatsHelper {
    private static final String TAG = "ToolStatsHelper";

    public static void reportShow(Context context, ToolDataWrapper data) {
        send(context, event("show", data));
    }

    public static void reportClick(Context context, ToolDataWrapper data) {
        send(context, event("click", data));
    }

    public static void reportFbShow(Context context, ToolDataWrapper data) {
        send(context, event("fbshow", data));
    }

    /** Pings the ad's own impression URLs. */
    public static void reportOnlineShow(Context context, final AdData data) {
        if (data.impUrls == null) {
            return;
        }
        for (final String url : data.impUrls) {
            ToolboxThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    request(url, null);
                }
            });
        }
    }

    public static void reportBZShow(Context context, int sid) {
        send(context, event("bzshow", sid));
    }

    public static void reportBZClick(Context context, int sid) {
        send(context, event("bzclick", sid));
    }

    public static void reportTaboolaShow(Context context, int sid, int reportId) {
        send(context, put(event("tbshow", sid), "rid", reportId));
    }

    public static void reportTaboolaClick(Context context, int sid, int reportId) {
        send(context, put(event("tbclick", sid), "rid", reportId));
    }

    public static void reportMopubBannerShow(Context context, int sid, String sType, long id) {
        send(context, put(put(event("show", sid), "stype", sType), "id", id));
    }

    public static void reportMopubBannerClick(Context context, int sid, long id) {
        send(context, put(put(event("click", sid), "stype", "mopubb"), "id", id));
    }

    public static void reportPreparseCacheEnd(Context context, AdData data, int adType, int parseResult, long parseCost) {
        JSONObject json = put(put(put(event("pce", data.sid), "id", data.id), "type", adType), "result", parseResult);
        send(context, put(json, "cost", parseCost));
    }

    static JSONObject event(String key, int sid) {
        return put(put(new JSONObject(), "key", key), "sid", sid);
    }

    static JSONObject event(String key, ToolDataWrapper data) {
        JSONObject json = event(key, data.sid);
        put(json, "stype", data.stype);
        put(json, "id", data.getToolDataId());
        put(json, "logid", data.getLogId());
        return put(json, "license", data.license);
    }

    static JSONObject put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            LogHelper.w(TAG, "bad report value " + name, e);
        }
        return json;
    }

    /** POSTs the event to the ad server's stats path on a worker thread; nothing is sent before the SDK is set up. */
    static void send(Context context, final JSONObject event) {
        if (event == null || DuAdNetwork.getInstance() == null) {
            return;
        }
        final String url = DuAdNetwork.getServerUrl() + "/stats";
        ToolboxThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                request(url, event.toString());
            }
        });
    }

    /** A GET, or a POST of the body when there is one; the answer's status only. */
    public static int request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            return conn.getResponseCode();
        } catch (Exception e) {
            LogHelper.d(TAG, "report failed: " + url + " " + e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
