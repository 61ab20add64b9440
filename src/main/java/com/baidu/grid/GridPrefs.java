/*
 * Persists grid ad state in one private SharedPreferences file: per-sid pull times, the cached
 * server JSON, protect and period hours, per-ad show counters and icon-shown flags, the last
 * recommended click, and ad toggles. Every accessor goes through getPrefs, which opens the file
 * once and caches it in a static field, so all methods share one instance. Per-sid keys append the
 * sid to a fixed prefix, while per-ad keys put the sid before the id. All writes use apply(),
 * which updates the in-memory map at once and writes to disk in the background, so a read in the
 * same process sees the new value immediately.
 */
package com.baidu.grid;

import android.content.Context;
import android.content.SharedPreferences;

public class GridPrefs {

    /**
     * Cached preferences handle shared by all accessors; null until the first getPrefs call.
     */
    private static SharedPreferences prefs;

    /**
     * Opens the file lazily with double-checked locking on the class, naming it the package name
     * plus fileName. Once prefs is set, later fileName and context arguments are ignored, so the
     * first call's name fixes the file for the process; every caller here passes "_sp_file_grid".
     * A null context falls back to GridManager.getAppContext().
     */
    private static SharedPreferences getPrefs(Context context,String fileName) {
        if (prefs == null) {
            synchronized (GridPrefs.class) {
                if (prefs == null) {
                    if (context == null) {
                        context = GridManager.getAppContext();
                    }
                    prefs = context.getSharedPreferences(context.getPackageName()+fileName,Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }

    /**
     * Records the client time of a failed pull for sid; AdRequestManager writes it when its error
     * count reaches the threshold.
     */
    public static void setPullFailTime(Context cxt, int sid, long time) {
        getPrefs(cxt,"_sp_file_grid").edit().putLong("shell_private_key_pullfail_clienttime"+sid, time).apply();
    }

    /**
     * Client time of the last successful or not-modified pull, 0 if none; AdRequestManager
     * measures the protect period from it.
     */
    public static long getPullSuccessTime(Context cxt, int sid) {
        return getPrefs(cxt,"_sp_file_grid").getLong("shell_private_key_pullsuccess_clienttime"+sid, 0);
    }

    public static void setPullSuccessTime(Context cxt, int sid, long time) {
        getPrefs(cxt,"_sp_file_grid").edit().putLong("shell_private_key_pullsuccess_clienttime" + sid, time).apply();
    }

    /**
     * Holds the requestTime of the last 200 response for sid; WallRequestTask hands it to
     * HttpRequester with the next request, and it is 0 before any success.
     */
    public static long getLatestPullTime(Context cxt, int sid) {
        return getPrefs(cxt,"_sp_file_grid").getLong("shell_private_key_latestpulltime_" + sid, 0);
    }

    public static void setLatestPullTime(Context cxt, int sid, long time) {
        getPrefs(cxt,"_sp_file_grid").edit().putLong("shell_private_key_latestpulltime_" + sid, time).apply();
    }

    /**
     * Cached JSON of the last 200 response's "datas" object for sid, or "" when never stored or
     * cleared by clearAds.
     */
    public static String getCloudAdData(Context cxt, int sid){
        return getPrefs(cxt,"_sp_file_grid").getString("shell_private_key_cloud_addata" + sid, "");
    }

    public static void setCloudAdData(Context cxt, int sid, String value){
        getPrefs(cxt,"_sp_file_grid").edit().putString("shell_private_key_cloud_addata" + sid, value).apply();
    }

    /**
     * Stamps when a request was issued for sid; requestAds writes it right after handing the
     * request to the fetcher.
     */
    public static void setPullTime(Context cxt, int sid, long time) {
        getPrefs(cxt,"_sp_file_grid").edit().putLong("shell_private_key_pull_clienttime"+sid, time).apply();
    }

    public static void setProidHours(Context cxt, int hours) {
        getPrefs(cxt,"_sp_file_grid").edit().putInt("shell_private_key_proid_hours", hours).apply();
    }

    /**
     * Defaults to 6 when unset.
     */
    public static int getProidHours(Context cxt) {
        return getPrefs(cxt,"_sp_file_grid").getInt("shell_private_key_proid_hours", 6);
    }

    public static void setProtectTime(Context cxt, int hours) {
        getPrefs(cxt,"_sp_file_grid").edit().putInt("shell_private_key_protect_time", hours).apply();
    }

    /**
     * Length in hours of the protect period after a successful pull, default 6; with 6, requests
     * within 21,600,000 ms of the last success are skipped.
     */
    public static int getProtectTime(Context cxt) {
        return getPrefs(cxt,"_sp_file_grid").getInt("shell_private_key_protect_time", 6);
    }

    /**
     * Per-ad keys join sid and id with no separator, so sid 12 and id "com.a" give
     * "12com.a_count"; the count read back defaults to 3.
     */
    public static void setShowCount(Context cxt, int sid, String id, int count) {
        getPrefs(cxt,"_sp_file_grid").edit().putInt(sid + id + "_count", count).apply();
    }

    public static int getShowCount(Context cxt, int sid, String id) {
        return getPrefs(cxt,"_sp_file_grid").getInt(sid + id + "_count", 3);
    }

    /**
     * Returns -1 when no value was ever stored for this sid and id.
     */
    public static int getSdkApi(Context cxt, int sid, String id) {
        return getPrefs(cxt,"_sp_file_grid").getInt(sid + id + "_sdkapi", -1);
    }

    public static void setSdkApi(Context cxt, int sid, String id, int count) {
        getPrefs(cxt,"_sp_file_grid").edit().putInt(sid + id + "_sdkapi", count).apply();
    }

    /**
     * AdRequestCallback resets this to 0 for each ad when a 200 response carries a changed list.
     */
    public static void setAlreadyShowCount(Context cxt, int sid, String id, int count) {
        getPrefs(cxt,"_sp_file_grid").edit().putInt(sid + id + "_alreadlyshowcount", count).apply();
    }

    public static int getAlreadyShowCount(Context cxt, int sid, String id) {
        return getPrefs(cxt,"_sp_file_grid").getInt(sid + id + "_alreadlyshowcount", 0);
    }

    /**
     * The key is sid plus id with no suffix, and callers pass the icon URL as id, so this flags
     * whether that icon was preloaded for the sid; it defaults to false.
     */
    public static boolean isShown(Context cxt, int sid, String id) {
        return getPrefs(cxt,"_sp_file_grid").getBoolean(sid + id, false);
    }

    public static void setShown(Context cxt, int sid, String id, boolean b) {
        getPrefs(cxt,"_sp_file_grid").edit().putBoolean(sid + id, b).apply();
    }

    /**
     * Writes every field of the last recommended click through one editor and one apply(), so they
     * are stored together; fromUrl goes under the logid key. Each click overwrites the same keys
     * whatever its sid, so only the latest click is kept.
     */
    public static void saveRecommendClick(Context cxt, String pkgName, long time,int sid
            ,String fromUrl, long id,String entry, long imageId){
        SharedPreferences.Editor editor = getPrefs(cxt,"_sp_file_grid").edit();
        editor.putLong("shell_private_key_recommend_click_time", time);
        editor.putLong("shell_private_key_recommend_click_id", id);
        editor.putInt("shell_private_key_recommend_click_sid",sid);
        editor.putString("shell_private_key_recommend_click_pkg", pkgName);
        editor.putString("shell_private_key_recommend_click_logid",fromUrl);
        editor.putString("shell_private_key_recommend_click_entry",entry);
        editor.putLong("shell_private_key_image_id",imageId);
        editor.apply();
    }
	
	/**
	 * Same as saveRecommendClick plus the type key; a later click saved through saveRecommendClick
	 * leaves the earlier type value in place.
	 */
	public static void saveRecommendClickWithType(Context cxt, String pkgName, long time,int sid
            ,String fromUrl, long id,String entry,String type, long imageId){
        SharedPreferences.Editor editor = getPrefs(cxt,"_sp_file_grid").edit();
        editor.putLong("shell_private_key_recommend_click_time", time);
        editor.putLong("shell_private_key_recommend_click_id", id);
        editor.putInt("shell_private_key_recommend_click_sid",sid);
        editor.putString("shell_private_key_recommend_click_pkg", pkgName);
        editor.putString("shell_private_key_recommend_click_logid",fromUrl);
        editor.putString("shell_private_key_recommend_click_entry",entry);
		editor.putString("shell_private_key_recommend_click_type",type);
        editor.putLong("shell_private_key_image_id",imageId);
        editor.apply();
    }

    /**
     * These click getters return 0 or "" when no click has been saved.
     */
    public static long getRecommendClickTime(Context cxt){
        return getPrefs(cxt,"_sp_file_grid").getLong("shell_private_key_recommend_click_time", 0);
    }

    public static int getRecommendClickSid(Context cxt){
        return getPrefs(cxt,"_sp_file_grid").getInt("shell_private_key_recommend_click_sid",0);
    }

    public static String getRecommendClickPkg(Context cxt){
        return  getPrefs(cxt,"_sp_file_grid").getString("shell_private_key_recommend_click_pkg","");
    }

    public static String getRecommendClickLogId(Context cxt){
        return  getPrefs(cxt,"_sp_file_grid").getString("shell_private_key_recommend_click_logid","");
    }

    public static long getRecommendClickId(Context cxt){
        return  getPrefs(cxt,"_sp_file_grid").getLong("shell_private_key_recommend_click_id",0);
    }

    public static String getRecommendClickEntry(Context cxt){
        return  getPrefs(cxt,"_sp_file_grid").getString("shell_private_key_recommend_click_entry",
                "");
    }
	
	public static String getRecommendClickType(Context cxt){
        return  getPrefs(cxt,"_sp_file_grid").getString("shell_private_key_recommend_click_type",
                "");
    }

    public static long getImageId(Context cxt){
        return  getPrefs(cxt,"_sp_file_grid").getLong("shell_private_key_image_id",0);
    }

    public static void setDetailShowAd(Context cxt,boolean b){
        getPrefs(cxt,"_sp_file_grid").edit().putBoolean("shell_private_key_d_show_ad",b).apply();
    }

    /**
     * Defaults to true, as does the game flag below, so the ad shows unless it was explicitly
     * turned off.
     */
    public static boolean isDetailShowAd(Context cxt){
        return  getPrefs(cxt,"_sp_file_grid").getBoolean("shell_private_key_d_show_ad",true);
    }

    public static void setGameShowAd(Context cxt,boolean b){
        getPrefs(cxt,"_sp_file_grid").edit().putBoolean("shell_private_key_g_show_ad",b).apply();
    }

    public static boolean isGameShowAd(Context cxt){
        return getPrefs(cxt,"_sp_file_grid").getBoolean("shell_private_key_g_show_ad",true);
    }

    public static void setNotifiShowAd(Context cxt,boolean b) {
        getPrefs(cxt, "_sp_file_grid").edit().putBoolean("shell_private_key_notifi_show_ad", b).apply();
    }

    public static void setNotifiProidHours(Context cxt, int hours) {
        getPrefs(cxt,"_sp_file_grid").edit().putInt("shell_private_key_notifi_proid_hours", hours).apply();
    }

    /**
     * Defaults to 3 hours when unset.
     */
    public static int getNotifiProidHours(Context cxt) {
        return getPrefs(cxt,"_sp_file_grid").getInt("shell_private_key_notifi_proid_hours", 3);
    }

    /**
     * The key is the prefix followed by sid and gp_id, e.g. sid 5 and "a" give
     * "shell_private_key_notifi_show_count5a".
     */
    public static void setNotifiShowCount(Context cxt,int sid, String gp_id,int count) {
        getPrefs(cxt,"_sp_file_grid").edit().putInt("shell_private_key_notifi_show_count"+sid+gp_id,
                count).apply();
    }

}
