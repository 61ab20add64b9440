package com.daldato.library.notify.stats;

import android.content.Context;

import com.daldato.dxservice.core.StatsService;
import com.daldato.library.notify.NotifyCore;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the start and end of the pushed items' downloads to the stats service. */
public final class DownloadStats {
    private DownloadStats() {
    }

    public static void reportDownloadStart(String id, String uri) {
        report("dl_start", id, uri, null);
    }

    public static void reportPreloadStart(String id, String uri) {
        report("pl_start", id, uri, null);
    }

    public static void reportDownloadComplete(String id, String uri, String pkg) {
        report("dl_done", id, uri, pkg);
    }

    public static void reportPreloadComplete(String id, String uri, String pkg) {
        report("pl_done", id, uri, pkg);
    }

    private static void report(String ev, String id, String uri, String pkg) {
        Context c = NotifyCore.getContext();
        if (c == null) {
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("ev", ev).put("id", id).put("uri", uri);
            if (pkg != null) {
                o.put("pkg", pkg);
            }
        } catch (JSONException e) {
            return;
        }
        StatsService.getInstance(c).reportEvent("notify_download", 0, o);
    }
}
