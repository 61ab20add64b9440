package com.duapps.report;

import android.content.Context;

import com.duapps.antivirus.handler.ReportHelper;

/**
 * Events of the scene SDK's promoted apps (a card shown or clicked, a guide shown or clicked, a
 * promoted app installed again), each sent as a JSON event of the app's stats service.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void reportShow(Context context, String pkg, int threshold, String source) {
        report(context, "show", pkg, threshold, source);
    }

    public static void reportClick(Context context, String pkg, int threshold, String source) {
        report(context, "click", pkg, threshold, source);
    }

    public static void logGuideShow(Context context, String pkg, int threshold, String source) {
        report(context, "guide_show", pkg, threshold, source);
    }

    public static void logGuideClick(Context context, String pkg, int threshold, String source) {
        report(context, "guide_click", pkg, threshold, source);
    }

    /** isDefaultSoftware: the default-software mark kept when the app was promoted. */
    public static void reportReinstall(Context context, String pkg, int isDefaultSoftware, String scene) {
        report(context, "reinstall", pkg, isDefaultSoftware, scene);
    }

    private static void report(Context context, String action, String pkg, int value, String source) {
        ReportHelper.report(context, "scene_app", "action", action, "pkg", pkg, "value", value, "source", source);
    }
}
