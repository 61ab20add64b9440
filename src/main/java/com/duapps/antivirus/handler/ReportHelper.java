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
        try {
            JSONObject data = new JSONObject();
            data.put("action", action);
            data.put("entrance", entrance);
            data.put("pkg", packageName);
            data.put("source", source);
            StatsReporter.getInstance(context).reportJson("recommend", data);
        } catch (JSONException e) {
            // the event is dropped
        }
    }

    /** A promoted app was installed within a day of being recommended in scene. */
    public static void reportRecommendInstalled(Context context, String scene, String packageName, int versionCode) {
        try {
            JSONObject data = new JSONObject();
            data.put("scene", scene);
            data.put("pkg", packageName);
            data.put("version", versionCode);
            StatsReporter.getInstance(context).reportJson("recommend_install", data);
        } catch (JSONException e) {
            // the event is dropped
        }
    }
}
