/*
 * Statistics layer for the swipe guide: each event goes through EventReporter under the name
 * swipe_guide_scene as a JSON object carrying scene and action, plus user_type in
 * reportEventWithUserType. start ignores its argument and only calls SwipeGuideManager.init.
 */
package com.duapps.antivirus.swipe;

import android.app.Application;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理swipe引导的数据统计
 */
public class SwipeStatistics {
    public static void start(Application app) {
        // 初始化swipe引导场景
        SwipeGuideManager.init();
    }

    /**
     * A JSONException while the object is being built is caught before report runs, so that event
     * is dropped rather than sent partly filled.
     */
    public static void reportEvent(String scene, String action) {
        try {
            JSONObject object = new JSONObject();
            object.put("scene", scene);
            object.put("action", action);
            EventReporter.getInstance(AntivirusApp.getInstance()).report("swipe_guide_scene", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportEventWithUserType(String scene, String action, String userType) {
        try {
            JSONObject object = new JSONObject();
            object.put("scene", scene);
            object.put("action", action);
            object.put("user_type", userType);
            EventReporter.getInstance(AntivirusApp.getInstance()).report("swipe_guide_scene", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
