/*
 * Builds a JSON object holding scene and action, plus user_type in the second variant, and reports
 * it through StatsReporter under the event name "swipe_guide_scene". init ignores its argument and
 * only calls SwipeGuideManager.init().
 */
package com.duapps.antivirus.swipe;

import android.app.Application;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SwipeSceneStats {

    public static void init(Application application) {
        SwipeGuideManager.init();
    }

    public static void logScene(String scene, String action) {
        try {
            JSONObject data = new JSONObject();
            data.put("scene", scene);
            data.put("action", action);
            StatsReporter.getInstance(AntivirusApp.getInstance())
                    .reportJson("swipe_guide_scene",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void logSceneWithUserType(String scene, String action, String userType) {
        try {
            JSONObject data = new JSONObject();
            data.put("scene", scene);
            data.put("action", action);
            data.put("user_type", userType);
            StatsReporter.getInstance(AntivirusApp.getInstance())
                    .reportJson("swipe_guide_scene", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
