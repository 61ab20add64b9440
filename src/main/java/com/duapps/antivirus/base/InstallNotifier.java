package com.duapps.antivirus.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The install monitor's last step for an app whose scan found nothing to report: the clean
 * verdict is counted in the stats of the monitor (avscan_oversea_monitor).
 */
public final class InstallNotifier {
    private InstallNotifier() {
    }

    public static void notifyInstalled(Context context, String packageName) {
        try {
            JSONObject json = new JSONObject();
            json.put("pkg", packageName);
            json.put("result", "clean");
            StatsReporter.getInstance(context).reportJson("avscan_oversea_monitor", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
