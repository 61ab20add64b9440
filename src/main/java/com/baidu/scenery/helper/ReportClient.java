package com.baidu.scenery.helper;

import android.content.Context;

import com.daldato.dxservice.core.StatsService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scenery SDK's "Pasta" stats client: counters and events (show, click, install, ad and trash
 * figures of the popups) go to the app's StatsService, which queues and posts them.
 */
public class ReportClient {
    private static ReportClient instance;
    private final StatsService service;

    private ReportClient(Context context) {
        service = StatsService.getInstance(context);
    }

    public static synchronized ReportClient getInstance(Context context) {
        if (instance == null) {
            instance = new ReportClient(context);
        }
        return instance;
    }

    public void reportJson(String key, JSONObject event) {
        service.reportEvent(key, 1, event);
    }

    public void reportNumber(String key, String contentKey, Number value) {
        service.reportCount(key, contentKey, value);
    }

    public void reportAd(String key, String pkg, int sid, String entry) {
        send("ad", key, sid, entry, pkg, null);
    }

    public void reportTrash(String key, String pkg, int sid, String entry) {
        send("trash", key, sid, entry, pkg, null);
    }

    public void reportShow(String key, int sid, String entry, String pkg) {
        send("show", key, sid, entry, pkg, null);
    }

    public void reportShowExtra(String key, int sid, String params, String entry, String pkg) {
        send("show", key, sid, entry, pkg, params);
    }

    public void reportClick(String key, int sid, String entry, String pkg) {
        send("click", key, sid, entry, pkg, null);
    }

    public void reportUninstall(String key, int sid, String entry, String pkg) {
        send("uninstall", key, sid, entry, pkg, null);
    }

    /** A package installed (type 0) or removed (type 1) on the device. */
    public void reportCustom(Context context, int type, String pkg) {
        send(type == 0 ? "install" : "remove", pkg, 0, null, null, null);
    }

    public void flush() {
        service.flush();
    }

    private void send(String action, String key, int sid, String entry, String pkg, String params) {
        JSONObject event = new JSONObject();
        try {
            event.put("ac", action).put("key", key).put("sid", sid).putOpt("entry", entry)
                    .putOpt("pkg", pkg).putOpt("params", params);
        } catch (JSONException e) {
            return;
        }
        service.reportEvent("scenery", 1, event);
    }
}
