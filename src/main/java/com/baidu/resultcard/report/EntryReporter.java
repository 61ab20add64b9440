package com.baidu.resultcard.report;

import android.content.Context;

import com.baidu.mobula.reportsdk.MobulaReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry (which card and state led to a package) of each show, click and install, sent to the
 * Mobula report server as a behavior event, so that an install can be traced to its card.
 */
class EntryReporter {

    static void reportMainShow(Context context, String pkg, int type, String entry) {
        send(context, "show", pkg, type, entry);
    }

    static void reportMainClick(Context context, String pkg, int type, String entry) {
        send(context, "click", pkg, type, entry);
    }

    static void reportCommonShow(Context context, String pkg, int type, String entry) {
        send(context, "show", pkg, type, entry);
    }

    static void reportCommonClick(Context context, String pkg, int type, String entry) {
        send(context, "click", pkg, type, entry);
    }

    static void reportInstall(Context context, String pkg, int type, String entry) {
        send(context, "install", pkg, type, entry);
    }

    private static void send(Context context, String action, String pkg, int type, String entry) {
        try {
            JSONObject event = new JSONObject().put("key", "resultcard_" + action).put("pkg", pkg)
                    .put("type", type).put("entry", entry).put("ts", System.currentTimeMillis());
            MobulaReporter.getInstance(context).report("behavior", event.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
