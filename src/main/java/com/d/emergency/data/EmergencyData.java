package com.d.emergency.data;

import org.json.JSONObject;

/**
 * The emergency-update data pushed through the cloud channel: a JSON object with "pkg" (the
 * package to install), "url" (its APK or store page), "desc", "emergency" (true or 1: press the
 * user) and "switch" (true or 1: the offer is on).
 */
public class EmergencyData {
    private String packageName;
    private String url;
    private String description;
    private boolean emergency;
    private boolean available;

    /** The data of the JSON, or null when it is not an object with a package and a url. */
    public static EmergencyData parse(String content) {
        try {
            JSONObject o = new JSONObject(content);
            EmergencyData d = new EmergencyData();
            d.packageName = o.optString("pkg", null);
            d.url = o.optString("url", null);
            d.description = o.optString("desc", "");
            d.emergency = flag(o, "emergency");
            d.available = flag(o, "switch");
            return d.packageName == null || d.url == null ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean flag(JSONObject o, String key) {
        Object v = o.opt(key);
        return Boolean.TRUE.equals(v) || (v instanceof Number && ((Number) v).intValue() == 1) || "1".equals(v);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "EmergencyData{" + packageName + ", " + url + ", emergency=" + emergency + ", on=" + available + "}";
    }
}
