/*
 * Static helpers that turn scan and screen-time events into calls on the application-wide
 * StatsReporter. Scan state and background scans are counted as da_scan metrics with a count of 1.
 * Tab, page and whole-app durations are sent as da_rp_key JSON events that carry a time field.
 */
package com.duapps.antivirus.security.antivirus.report;

import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.StatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanReporter {

    public static void reportScanState(int state) {
        // Maps 1 to show, 2 to click_stop and 3 to click_continue; any other state leaves val
        // null, and it is reported as null.
        String val = null;
        if (1 == state) {
            val = "show";
        } else if (2 == state) {
            val = "click_stop";
        } else if (3 == state) {
            val = "click_continue";
        }
        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("da_scan", val, 1);
    }

    public static void reportBackgroundScan() {
        StatsReporter.getInstance(AntivirusApp.getInstance()).reportMetric("da_scan", "bg_scan", 1);
    }

    /**
     * Tab durations and page durations share the da_rp_key event and differ only in whether the
     * JSON has a tab or a page field.
     */
    public static void reportTabDuration(long duration, String tab) {
        try {
            JSONObject json = new JSONObject();
            json.put("tab", tab);
            json.put("time", duration);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("da_rp_key", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportPageDuration(long duration, String page) {
        try {
            JSONObject json = new JSONObject();
            json.put("page", page);
            json.put("time", duration);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("da_rp_key", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole-app stay time is sent as a page event whose page is the fixed name app, so it lands
     * beside reportPageDuration data under that name.
     */
    public static void reportStayTime(long duration) {
        try {
            JSONObject json = new JSONObject();
            json.put("page", "app");
            json.put("time", duration);
            StatsReporter.getInstance(AntivirusApp.getInstance()).reportJson("da_rp_key", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
