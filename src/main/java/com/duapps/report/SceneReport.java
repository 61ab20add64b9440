package com.duapps.report;

import com.daldato.library.DxLibrary;
import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detailed twin of EventReporter: the same events with the page, the source and the scene kept
 * apart. It needs no context: the application context comes from DxLibrary (set at app start), and
 * nothing is sent before that.
 */
public final class SceneReport {
    private SceneReport() {
    }

    public static void reportShow(String pkg, int threshold, String page, String source, String scene) {
        report("show", pkg, threshold, page, source, scene);
    }

    public static void reportClick(String pkg, int threshold, String page, String source, String scene) {
        report("click", pkg, threshold, page, source, scene);
    }

    public static void reportGuideShow(String pkg, int threshold, String page, String source, String scene) {
        report("guide_show", pkg, threshold, page, source, scene);
    }

    public static void reportGuideClick(String pkg, int threshold, String page, String source, String scene) {
        report("guide_click", pkg, threshold, page, source, scene);
    }

    public static void reportReinstall(String pkg, int isDefaultSoftware, String label, String scene, String page) {
        report("reinstall", pkg, isDefaultSoftware, page, label, scene);
    }

    private static void report(String action, String pkg, int value, String page, String source, String scene) {
        if (DxLibrary.getContext() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("pkg", pkg);
            json.put("value", value);
            json.put("page", page);
            json.put("source", source);
            json.put("scene", scene);
            StatsReporter.getInstance(DxLibrary.getContext()).reportJson("scene_detail", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
