/*
 * Parses a JSON config string and writes its settings into GridPrefs: global timing values and ad
 * flags, per-package show limits for two grid slots, and notification settings with their own
 * package list. Each section is optional and is skipped when absent. Within a section, missing
 * fields fall back to defaults through the org.json opt getters. Every listed package has its
 * already-shown counter reset to zero, so applying a config again restarts the counting.
 */
package com.baidu.grid;

import android.content.Context;

import com.baidu.scenery.helper.SceneryLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GridConfigLoader {
    public GridConfigLoader() {
    }

    /**
     * Needs a JSON object string; malformed text or an array throws JSONException from the
     * constructor before any pref is written.
     */
    public static void applyConfig(Context context, String content) throws JSONException {
        JSONObject obj = new JSONObject(content);
        JSONObject globalObj = obj.optJSONObject("globalconfig");
        if (globalObj != null) {
            // Defaults are 6 for both timing values and true for both ad flags when a key is
            // missing or can't be converted.
            int protectTime = globalObj.optInt("protect_time", 6);
            int proidHours = globalObj.optInt("proid_hours", 6);
            boolean dShowAD = globalObj.optBoolean("d_show_ad", true);
            boolean gShowAD = globalObj.optBoolean("g_show_ad", true);
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("SDKGrid", "proidhours:" + proidHours + " protecttime:" + protectTime);
                SceneryLog.debug("SDKGrid", "dShowAD:" + dShowAD + " gShowAD:" + gShowAD);
            }

            GridPrefs.setProidHours(context, proidHours);
            GridPrefs.setProtectTime(context, protectTime);
            GridPrefs.setDetailShowAd(context, dShowAD);
            GridPrefs.setGameShowAd(context, gShowAD);
        }

        // Grid sections are read in order grid_1, grid_2, then notif_config, so a package listed
        // twice keeps the values from the later section.
        JSONObject gridObj1 = obj.optJSONObject("grid_1");
        if (gridObj1 != null) {
            // A missing sid gives 0, which is then used as the slot for every entry in this list.
            int sid1 = gridObj1.optInt("sid");
            JSONArray pkgDatas = gridObj1.optJSONArray("pkgdatas");
            if (pkgDatas != null) {
                int len = pkgDatas.length();
                int i = 0;

                while (i < len) {
                    JSONObject pkgData = pkgDatas.optJSONObject(i);
                    // Array elements that aren't objects are skipped without error.
                    if (pkgData != null) {
                        // The per-package limit defaults to 3, and a missing pkg becomes an empty
                        // string.
                        int showTimes = pkgData.optInt("show_times", 3);
                        String pkg = pkgData.optString("pkg");
                        GridPrefs.setShowCount(context, sid1, pkg, showTimes);
                        // The counter is reset on every apply, even for a package that was already
                        // configured with the same limit.
                        GridPrefs.setAlreadyShowCount(context, sid1, pkg, 0);
                        // -1 is stored when the entry has no sdkapi.
                        int sdkApi = pkgData.optInt("sdkapi", -1);
                        GridPrefs.setSdkApi(context, sid1, pkg, sdkApi);
                        if (SceneryLog.isEnabled()) {
                            SceneryLog.debug("SDKGrid", "sid = " + sid1 + " pkg =" + pkg + " showtimes:" + showTimes + " sdkapi:" + sdkApi);
                        }
                    }

                    ++i;
                }
            }
        }

        // Mirrors grid_1 field by field, with the same defaults, for the second slot.
        JSONObject gridObj2 = obj.optJSONObject("grid_2");
        if (gridObj2 != null) {
            int sid2 = gridObj2.optInt("sid");
            JSONArray pkgDatas = gridObj2.optJSONArray("pkgdatas");
            if (pkgDatas != null) {
                int len = pkgDatas.length();
                int i = 0;

                while (i < len) {
                    JSONObject pkgData = pkgDatas.optJSONObject(i);
                    if (pkgData != null) {
                        int showTimes = pkgData.optInt("show_times", 3);
                        String pkg = pkgData.optString("pkg");
                        GridPrefs.setShowCount(context, sid2, pkg, showTimes);
                        GridPrefs.setAlreadyShowCount(context, sid2, pkg, 0);
                        int sdkApi = pkgData.optInt("sdkapi", -1);
                        GridPrefs.setSdkApi(context, sid2, pkg, sdkApi);
                        if (SceneryLog.isEnabled()) {
                            SceneryLog.debug("SDKGrid", "sid = " + sid2 + " pkg =" + pkg + " showtimes:" + showTimes + " sdkapi:" + sdkApi);
                        }
                    }

                    ++i;
                }
            }
        }

        // Notification defaults differ from the grid ones: proid_hours falls back to 3 instead of
        // 6, and show_times to 1 instead of 3.
        JSONObject notifiDatas = obj.optJSONObject("notif_config");
        if (notifiDatas != null) {
            int updateTime = notifiDatas.optInt("proid_hours", 3);
            boolean showAd = notifiDatas.optBoolean("n_show_ad", true);
            if (SceneryLog.isEnabled()) {
                SceneryLog.debug("SDKGrid", " update time:" + updateTime + " show ad :" + showAd);
            }

            GridPrefs.setNotifiProidHours(context, updateTime);
            GridPrefs.setNotifiShowAd(context, showAd);
            JSONArray pkgDatasNotifi = notifiDatas.optJSONArray("pkgdatas");
            if (pkgDatasNotifi != null) {
                // Despite its name, len is the loop index here, and the array length is read again
                // on each pass.
                int len = 0;

                while (len < pkgDatasNotifi.length()) {
                    JSONObject pkgData = pkgDatasNotifi.optJSONObject(len);
                    if (pkgData != null) {
                        // sid comes from the notif_config object, not the entry, so every
                        // notification package is stored under one shared sid.
                        int sidNotif = notifiDatas.optInt("sid");
                        String pkg = pkgData.optString("pkg");
                        int sdkApi = pkgData.optInt("sdkapi", -1);
                        int showTimes = pkgData.optInt("show_times", 1);
                        if (SceneryLog.isEnabled()) {
                            SceneryLog.debug("SDKGrid", "sid = " + sidNotif + " pkg =" + pkg + " showtimes:" + showTimes + " sdkapi:" + sdkApi);
                        }

                        // Only the limit goes through a notification-specific setter; the shown
                        // counter and sdkapi use the same setters as the grid sections.
                        GridPrefs.setNotifiShowCount(context, sidNotif, pkg, showTimes);
                        GridPrefs.setAlreadyShowCount(context, sidNotif, pkg, 0);
                        GridPrefs.setSdkApi(context, sidNotif, pkg, sdkApi);
                    }

                    ++len;
                }
            }
        }

    }
}
