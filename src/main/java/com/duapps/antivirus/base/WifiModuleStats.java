/*
 * Builds a JSON event holding scene and action, plus one optional boolean field, and reports it
 * under the wifi_module key through the app-wide StatsReporter.
 */
package com.duapps.antivirus.base;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiModuleStats {
    public static void reportEvent(String scene, String action) {
        reportEventWithExtra(scene, action, null, false);
    }

    public static void reportEventWithExtra(String scene, String action, String extraKey, boolean extraVal) {
        JSONObject event = new JSONObject();
        try {
            event.put("scene", scene);
            event.put("action", action);
            // A null key leaves the extra field out; a JSONException skips the report and is only
            // printed.
            if (null != extraKey) {
                event.put(extraKey, extraVal);
            }
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportEvent("wifi_module", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
