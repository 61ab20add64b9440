package com.baidu.resultcard.report;

import android.content.Context;

import com.duapps.utils.ReportManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result-card events (show, click, install of a recommended package, failures, numbers) as the
 * app's usage reports.
 */
class StatsManager {
    private final ReportManager reports;

    private StatsManager(Context context) {
        reports = ReportManager.getInstance(context);
    }

    static StatsManager getInstance(Context context) {
        return new StatsManager(context);
    }

    void track(String key, String pkg, int type, boolean installed, boolean cachedAd) {
        send(key, pkg, type, "installed", installed, "cached", cachedAd);
    }

    void track(String key, String pkg, int type, boolean installed, String h5Url) {
        send(key, pkg, type, "installed", installed, "h5", h5Url);
    }

    void track(String key, String pkg, int type, String h5Url) {
        send(key, pkg, type, "h5", h5Url, null, null);
    }

    void track(String key, JSONObject data) {
        reports.report(key, data);
    }

    void trackNumber(String key, String event, Number value) {
        try {
            reports.report(key, new JSONObject().put(event, value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void send(String key, String pkg, int type, String name1, Object value1, String name2, Object value2) {
        try {
            JSONObject data = new JSONObject().put("pkg", pkg).put("type", type).putOpt(name1, value1);
            if (name2 != null) {
                data.putOpt(name2, value2);
            }
            reports.report(key, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
