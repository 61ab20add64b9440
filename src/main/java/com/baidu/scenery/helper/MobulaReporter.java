package com.baidu.scenery.helper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The popups' events for the Mobula report server: each goes as a "behavior" report of the report
 * SDK (com.baidu.mobula.reportsdk.MobulaReporter) with the recommended package (key), the ad slot,
 * the popup (entry) and the package.
 */
public class MobulaReporter {
    public static void report(Context context, String key, int sid, String entry, String pkg) {
        send(context, "show", key, sid, entry, pkg);
    }

    public static void reportClick(Context context, String key, int sid, String entry, String pkg) {
        send(context, "click", key, sid, entry, pkg);
    }

    public static void reportInstall(Context context, String key, int sid, String entry, String pkg) {
        send(context, "install", key, sid, entry, pkg);
    }

    private static void send(Context context, String action, String key, int sid, String entry, String pkg) {
        JSONObject event = new JSONObject();
        try {
            event.put("ac", action).put("key", key).put("sid", sid).putOpt("entry", entry).putOpt("pkg", pkg)
                    .put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            return;
        }
        com.baidu.mobula.reportsdk.MobulaReporter.getInstance(context).report("behavior", event.toString(), 1);
    }
}
