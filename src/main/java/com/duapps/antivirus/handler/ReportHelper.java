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
