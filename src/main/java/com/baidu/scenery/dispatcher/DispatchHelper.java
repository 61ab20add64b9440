package com.baidu.scenery.dispatcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.grid.GridPrefs;
import com.baidu.scenery.SceneryConfig;

/**
 * The scenery SDK's stored state (preferences file "scenery_dispatch"): when the put-off periodic
 * task restarts, how often each scene has shown a recommended package, the ad request times and
 * the cloud's ad and GIF settings. The popups' ad list is fetched and cached per sid by the ad
 * fetcher (GridPrefs); its JSON and last success are read from there.
 */
public class DispatchHelper {
    private static final String PREFS = "scenery_dispatch";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Wall-clock time at which the periodic task restarts; 0 when it is not put off. */
    public static long getRestartTime(Context context) {
        return prefs(context).getLong("restart_time", 0L);
    }

    public static void setRestartTime(Context context, long time) {
        prefs(context).edit().putLong("restart_time", time).apply();
    }

    public static int getShowCount(Context context, String scene, String pkg) {
        return prefs(context).getInt("show_count_" + scene + "_" + pkg, 0);
    }

    public static void setShowCount(Context context, String scene, String pkg, int count) {
        prefs(context).edit().putInt("show_count_" + scene + "_" + pkg, count).apply();
    }

    /** GIF ads show when the host's switch is on and the cloud has not turned them off. */
    public static boolean isGifEnabled(Context context, boolean gifSwitch) {
        return gifSwitch && prefs(context).getBoolean("gif_enabled", true);
    }

    /** When a popup's recommendation of the package was last clicked. */
    public static void saveClickTime(Context context, String pkg, long time) {
        prefs(context).edit().putLong("click_time_" + pkg, time).apply();
    }

    /** The popup (entry) whose recommendation of the package was last clicked. */
    public static void saveClickEntry(Context context, String pkg, String entry) {
        prefs(context).edit().putString("click_entry_" + pkg, entry).apply();
    }

    /** Whether the popup of the scene may show an ad rather than its built-in text. */
    public static boolean isAdShowEnabled(Context context, String scene) {
        return SceneryConfig.isEnabled(context, scene);
    }

    public static boolean shouldShowAd(Context context, String scene) {
        return isAdShowEnabled(context, scene);
    }

    /** The popups' cached ad list (JSON of the last successful fetch for the scenery sid), or "". */
    public static String getCachedAdJson(Context context) {
        return GridPrefs.getCloudAdData(context, SceneryConfig.getSid());
    }

    public static long getLastSuccessTime(Context context) {
        return GridPrefs.getPullSuccessTime(context, SceneryConfig.getSid());
    }

    /** Hours a fetched ad list stays fresh (cloud value, 6 by default). */
    public static int getRefreshIntervalHours(Context context) {
        return prefs(context).getInt("refresh_interval_hours", 6);
    }

    public static long getLastRequestTime(Context context) {
        return prefs(context).getLong("last_request_time", 0L);
    }

    public static void setLastRequestTime(Context context, long time) {
        prefs(context).edit().putLong("last_request_time", time).apply();
    }

    /** When the failed ad requests reached their limit; requests pause for an hour from then. */
    public static long getErrorLimitTime(Context context) {
        return prefs(context).getLong("error_limit_time", 0L);
    }

    public static void setErrorLimitTime(Context context, long time) {
        prefs(context).edit().putLong("error_limit_time", time).apply();
    }

    /** Whether the cloud lets the sid's GIFs be downloaded ahead (on by default). */
    public static boolean isGifPreDownloadEnabled(Context context, int sid) {
        return prefs(context).getBoolean("gif_predownload_" + sid, true);
    }

    /** Networks ("wifi|mobile") on which the sid's GIFs are downloaded ahead; Wi-Fi by default. */
    public static String getGifDownloadNetworks(Context context, int sid) {
        return prefs(context).getString("gif_networks_" + sid, "wifi");
    }

    public static void setScreenOn(Context context, boolean on) {
        prefs(context).edit().putBoolean("screen_on", on).apply();
    }

    /** Installs and uninstalls that the app records (AppRecordStore) have seen. */
    public static int getLocalInstallCount(Context context) {
        return prefs(context).getInt("local_install_count", 0);
    }

    public static int getLocalUninstallCount(Context context) {
        return prefs(context).getInt("local_uninstall_count", 0);
    }

    public static void addCount(Context context, String key) {
        prefs(context).edit().putInt(key, prefs(context).getInt(key, 0) + 1).apply();
    }

    /** How often the scene's popup was shown (SeneryWindowMgr counts it). */
    public static int getSceneTimes(Context context, String scene) {
        return prefs(context).getInt("scene_times_" + scene, 0);
    }

    public static void addSceneTimes(Context context, String scene) {
        addCount(context, "scene_times_" + scene);
    }

    /** How often the scene was asked for (SceneryHandler counts each request it runs). */
    public static int getSceneRequestTimes(Context context, String scene) {
        return prefs(context).getInt("scene_request_times_" + scene, 0);
    }

    public static void addSceneRequestTimes(Context context, String scene) {
        addCount(context, "scene_request_times_" + scene);
    }

    /** When a popup's recommendation of the package was last clicked (saveClickTime), or 0. */
    public static long getUninstallTime(Context context, String pkg) {
        return prefs(context).getLong("click_time_" + pkg, 0L);
    }

    /** The popup (entry) whose recommendation of the package was last clicked, or null. */
    public static String getPackageCache(Context context, String pkg) {
        return prefs(context).getString("click_entry_" + pkg, null);
    }

    /** Wi-Fi names connected before, comma separated (AppLauncher.recordConnectedSsid). */
    public static String getConnectedSsids(Context context) {
        return prefs(context).getString("connected_ssids", "");
    }

    /** The cloud's whitelist of packages (a JSON array) for the install and switch-app popups. */
    public static String getCloudConfig(Context context) {
        return context.getSharedPreferences("scenery_config", Context.MODE_PRIVATE).getString("whitelist", "");
    }
}
