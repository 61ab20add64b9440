package com.duapps.antivirus.handler;

import android.content.Context;

import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports of promoted apps.
 */
public final class ReportHelper {

    private ReportHelper() {
    }

    /** A promotion of packageName was shown (or clicked) at entrance; source: where the user came from. */
    public static void reportRecommendShow(Context context, String entrance, String packageName, String source) {
        reportRecommend(context, "show", entrance, packageName, source);
    }

    public static void reportRecommendClick(Context context, String entrance, String packageName, String source) {
        reportRecommend(context, "click", entrance, packageName, source);
    }

    private static void reportRecommend(Context context, String action, String entrance, String packageName, String source) {
        report(context, "recommend", "action", action, "entrance", entrance, "pkg", packageName, "source", source);
    }

    /** A promoted app was installed within a day of being recommended in scene. */
    public static void reportRecommendInstalled(Context context, String scene, String packageName, int versionCode) {
        report(context, "recommend_install", "scene", scene, "pkg", packageName, "version", versionCode);
    }

    /** Sends one JSON event made of the key and value pairs given in turn; a bad value drops the event. */
    public static void report(Context context, String event, Object... keysAndValues) {
        try {
            JSONObject data = new JSONObject();
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                data.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            StatsReporter.getInstance(context).reportJson(event, data);
        } catch (JSONException e) {
            // the event is dropped
        }
    }
}
