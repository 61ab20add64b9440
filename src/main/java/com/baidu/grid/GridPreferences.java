package com.baidu.grid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.common.download.AdData;
import com.baidu.grid.shortcut.ShortCutInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Static store for the grid's pull times, cached ad data, show counts and install attribution, all
 * kept in one private SharedPreferences file.
 */
public class GridPreferences {

    private static final String SP_FILE_SCENERY_PRIVATE = "_sp_file_grid";
    private static final String SP_PRIVATE_KEY_CLOUD_ADDATA = "shell_private_key_cloud_addata";
    private static final String SP_PRIVATE_KEY_LATESTPULLTIME = "shell_private_key_latestpulltime_";
    private static final String SP_PRIVATE_KEY_PULLSUCCESS_CLIENTTIME = "shell_private_key_pullsuccess_clienttime";
    private static final String SP_PRIVATE_KEY_PULLFAIL_CLIENTTIME = "shell_private_key_pullfail_clienttime";
    private static final String SP_PRIVATE_KEY_PULL_CLIENTTIME = "shell_private_key_pull_clienttime";
    private static final String SP_PRIVATE_KEY_ADDATA_INFO = "private_key_addata_info";
    private static final String SP_PRIVATE_KEY_CLICK_TIME = "shell_private_key_recommend_click_time";
    private static final String SP_PRIVATE_KEY_SOURCE_TYPE = "private_key_source_type";
    private static final String SP_PRIVATE_KEY_GRID_CONFIG = "grid_config";
    private static final String SP_PRIVATE_KEY_SHORTCUT_MAP = "shell_private_key_shortcut_map";
    /**
     * Created once and shared by every method; only the file name given on the first call is ever
     * opened.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * Gets the private shared preferences.
     *
     * @param context the context
     * @param sp_file_name the sp_file_name
     * @return the private shared preferences
     */
    private static SharedPreferences getPrivateSharedPreferences(Context context,String sp_file_name) {
        // Double-checked locking, so at most one instance is created when several threads reach
        // this first.
        if (mSharedPreferences == null) {
            synchronized (GridPreferences.class) {
                if (mSharedPreferences == null) {
                    // A null context falls back to the library's application context, so callers
                    // may pass null.
                    if (context == null) {
                        context = GridLibrary.getAppContext();
                    }
                    // The file name is the package name plus the suffix, which gives each host app
                    // its own file.
                    mSharedPreferences = context.getSharedPreferences(context.getPackageName()+sp_file_name,
                            Context.MODE_PRIVATE);
                }
            }
        }

        return mSharedPreferences;
    }

    /**
     * Sets the latest fail client time.
     *
     * @param context the context
     * @param sid the sid
     * @param latestclienttime the latestclienttime
     */
    public static void setLatestFailClientTime(Context context,int sid ,long latestclienttime){
        // Per-sid keys append the sid with no separator, e.g. sid 3 gives
        // "shell_private_key_pullfail_clienttime3".
        getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).edit().putLong(SP_PRIVATE_KEY_PULLFAIL_CLIENTTIME+sid,latestclienttime).apply();
    }
    /**
     * Gets the latest success client time.
     *
     * @param context the context
     * @param sid the sid
     * @return the latest success client time
     */
    public static long getLatestSuccessClientTime(Context context,int sid){
        // Returns 0 when no successful pull has been recorded for this sid.
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getLong(SP_PRIVATE_KEY_PULLSUCCESS_CLIENTTIME+sid, 0);
    }
    /**
     * Sets the latest success client time.
     *
     * @param context the context
     * @param sid the sid
     * @param latestclienttime the latestclienttime
     */
    public static void setLatestSuccessClientTime(Context context,int sid ,long latestclienttime){
        getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).edit().putLong(SP_PRIVATE_KEY_PULLSUCCESS_CLIENTTIME +sid, latestclienttime).apply();
    }

    /**
     * Gets the latest pull time.
     *
     * @param context the context
     * @param sid the sid
     * @return the latest pull time
     */
    public static long getLatestPullTime(Context context,int sid) {
        // Returns 0 when no pull time has been stored for this sid.
        return getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).getLong(SP_PRIVATE_KEY_LATESTPULLTIME +sid, 0);
    }

    /**
     * Sets the latest pull time.
     *
     * @param context the context
     * @param sid the sid
     * @param latestpulltime the latestpulltime
     */
    public static void setLatestPullTime(Context context,int sid,long latestpulltime) {
        getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).edit().putLong(SP_PRIVATE_KEY_LATESTPULLTIME +sid, latestpulltime).apply();
    }

    /**
     * Gets the cloud ad data.
     *
     * @param context the context
     * @param sid the sid
     * @return the cloud ad data
     */
    public static String getCloudAdData(Context context,int sid) {
        // Returns an empty string, not null, when nothing has been cached for this sid.
        return getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).getString(SP_PRIVATE_KEY_CLOUD_ADDATA +sid, "");
    }

    /**
     * Sets the cloud ad data.
     *
     * @param context the context
     * @param sid the sid
     * @param cloudaddata the cloudaddata
     */
    public static void setCloudAdData(Context context,int sid,String cloudaddata) {
        getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).edit().putString(SP_PRIVATE_KEY_CLOUD_ADDATA +sid, cloudaddata).apply();
    }


    /**
     * Sets the latest request time.
     *
     * @param context the context
     * @param sid the sid
     * @param latestrequesttime the latestrequesttime
     */
    public static void setLatestRequestTime(Context context,int sid ,long latestrequesttime){
        getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).edit().putLong(SP_PRIVATE_KEY_PULL_CLIENTTIME +sid, latestrequesttime).apply();
    }

    /**
     * Sets the already show count.
     *
     * @param context the context
     * @param sid the sid
     * @param pkgname the pkgname
     * @param count the count
     */
    public static void setAlreadyShowCount(Context context,int sid,String pkgname,int count){
        // Key is sid, package name and suffix joined, e.g. 7 and "com.example.app" give
        // "7com.example.app_alreadlyshowcount".
        getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).edit().putInt(sid+pkgname+"_alreadlyshowcount",count).apply();
    }

    /**
     * Gets the already show count.
     *
     * @param context the context
     * @param sid the sid
     * @param pkgName the pkg name
     * @return the already show count
     */
    public static int getAlreadyShowCount(Context context,int sid,String pkgName){
        // Returns 0 for a package never marked as shown under this sid.
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getInt(sid+pkgName+"_alreadlyshowcount",0);
    }

    /**
     * Checks for cached url.
     *
     * @param context the context
     * @param sid the sid
     * @param url the url
     * @return true, if successful
     */
    public static boolean hasCachedUrl(Context context,int sid,String url){
        // Returns false for a url never stored under this sid.
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getBoolean(sid+url,false);
    }

    /**
     * Sets the cached url.
     *
     * @param context the context
     * @param sid the sid
     * @param url the url
     * @param isLoaded the is loaded
     */
    public static void setCachedUrl(Context context,int sid,String url,boolean isLoaded){
        getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).edit().putBoolean(sid+url,isLoaded).apply();
    }

    /**
     * Sets the recommend click info.
     *
     * @param context the context
     * @param sourcetype the sourcetype
     * @param info the info
     */
    public static void setRecommendClickInfo(Context context,String sourcetype,AdData info) {
        try {
            // The serialized ad data is committed before the click time and source type are
            // written; if serialization throws, those two values are left unchanged.
            put(context,SP_PRIVATE_KEY_ADDATA_INFO,info);
            SharedPreferences.Editor editor = getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).edit();
            // The install handler counts an install as a click's only if it comes within one hour
            // of this time.
            editor.putLong(SP_PRIVATE_KEY_CLICK_TIME,System.currentTimeMillis());
            editor.putString(SP_PRIVATE_KEY_SOURCE_TYPE,sourcetype);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Gets the recommend click info.
     *
     * @param context the context
     * @return the recommend click info
     */
    public static AdData getRecommendClickInfo(Context context) {
        AdData data = null;
        try {
            // Returns null when nothing is stored or the stored value can't be read back as
            // AdData.
            data= (AdData) get(context,SP_PRIVATE_KEY_ADDATA_INFO);
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Gets the recommend source type.
     *
     * @param context the context
     * @return the recommend source type
     */
    public static String getRecommendSourceType(Context context){
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getString(SP_PRIVATE_KEY_SOURCE_TYPE,"");
    }

    /**
     * Gets the recommend page click time.
     *
     * @param context the context
     * @return the recommend page click time
     */
    public static long getRecommendPageClickTime(Context context){
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getLong(SP_PRIVATE_KEY_CLICK_TIME,0);
    }

    /**
     * Sets the grid config.
     *
     * @param context the context
     * @param profile the profile
     */
    public static void setGridConfig(Context context,String profile){
        getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).edit().putString(SP_PRIVATE_KEY_GRID_CONFIG,profile).apply();
    }

    /**
     * Gets the grid config.
     *
     * @return the grid config
     */
    public static String getGridConfig() {
        // Uses the library's application context, for callers that have no context of their own.
        return getPrivateSharedPreferences(GridLibrary.getAppContext(),SP_FILE_SCENERY_PRIVATE).getString(SP_PRIVATE_KEY_GRID_CONFIG, "");
    }

    /**
     * Gets the grid config, or an empty string if none is stored.
     * @param context
     * @return the grid config
     */
    public static String getGridConfigForYHDS(Context context) {
        return getPrivateSharedPreferences(context, SP_FILE_SCENERY_PRIVATE).getString(SP_PRIVATE_KEY_GRID_CONFIG, "");
    }

    /**
     * Sets the special grid info.
     *
     * @param context the context
     * @param gridentry the gridentry
     * @param clicktime the clicktime
     */
    public static void setSpecialGridInfo(Context context,String gridentry,long clicktime){
        SharedPreferences pref = getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE);
        pref.edit().putString("spcecial_entry",gridentry).apply();
        // Zero is the "no click" value the install handler tests for, so writing an empty entry
        // and 0 clears the record.
        pref.edit().putLong("spcecial_click_time",clicktime).apply();
    }

    /**
     * Gets the special grid entry.
     *
     * @param context the context
     * @return the special grid entry
     */
    public static String getSpecialGridEntry(Context context){
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getString("spcecial_entry","");
    }

    /**
     * Gets the spcial grid click time.
     *
     * @param context the context
     * @return the spcial grid click time
     */
    public static long getSpcialGridClickTime(Context context){
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getLong("spcecial_click_time",0);
    }

    /**
     * Sets the optimize recommend click.
     *
     * @param context the context
     * @param pkgname the pkgname
     * @param resourcetype the resourcetype
     */
    public static void setOptimizeRecommendClick(Context context, String pkgname, String resourcetype){
        SharedPreferences pref = getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("optimize_pkg",pkgname);
        // The install handler compares against this time to decide whether an install falls within
        // one hour of the click.
        edit.putLong("optimize_pkg_click_time",System.currentTimeMillis());
        edit.putString("optimize_resource_type",resourcetype);
        edit.apply();
    }

    /**
     * Gets the optimize recommend pkg.
     *
     * @param context the context
     * @return the optimize recommend pkg
     */
    public static String getOptimizeRecommendPkg(Context context){
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getString("optimize_pkg","");
    }

    /**
     * Gets the optimize recommend click time.
     *
     * @param context the context
     * @return the optimize recommend click time
     */
    public static long getOptimizeRecommendClickTime(Context context){
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getLong("optimize_pkg_click_time",0);
    }

    /**
     * Gets the optimize recommend resource type.
     *
     * @param context the context
     * @return the optimize recommend resource type
     */
    public static String getOptimizeRecommendResourceType(Context context){
        // Defaults to "image", the same type that is reported when no gif is shown.
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getString("optimize_resource_type","image");
    }

    /**
     * Gets the short cut map.
     *
     * @param context the context
     * @return the short cut map
     */
    public static Map<String, ShortCutInfo> getShortCutMap(Context context){
        Map<String, ShortCutInfo> map=null;
        try {
            // Never returns null: a missing value or one that fails to read back gives a new empty
            // map.
            map= (Map<String, ShortCutInfo>) get(context,SP_PRIVATE_KEY_SHORTCUT_MAP);
            if(map == null) {
                map = new HashMap<String, ShortCutInfo>();
            }
        }catch (Exception e){
            e.printStackTrace();
            map = new HashMap<String, ShortCutInfo>();
        }
        return map;
    }

    /**
     * Returns an empty string for a missing key; get treats that as "nothing stored".
     */
    public static String getString(Context context,String key){
        return getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).getString(key,"");
    }

    /**
     * Sets the short cut map.
     *
     * @param context the context
     * @param map the map
     */
    public static void setShortCutMap(Context context,Map<String, ShortCutInfo> map){
        try {
            put(context,SP_PRIVATE_KEY_SHORTCUT_MAP,map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Stores the object as Base64 text of its Java serialization, so it must be Serializable. A
     * null object writes nothing and leaves the previous value in place.
     */
    private static void put(Context context,String key, Object object) throws IOException {
        if(object !=null){
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // 将对象放入字节流
            oos.writeObject(object);
            // 将字节流转换为字节数组
            byte[] data = baos.toByteArray();
            // 将字节数组转换为字符串
            String encoded = new String(Base64.encode(data, Base64.DEFAULT));
            baos.close();
            oos.close();
            // Written through putString, which commits synchronously, unlike the other setters
            // here, which apply.
            putString(context,key,encoded);
        }

    }

    public static void putString(Context context,String key, String string) {
        SharedPreferences.Editor editor = getPrivateSharedPreferences(context,SP_FILE_SCENERY_PRIVATE).edit();
        editor.putString(key, string);
        // commit blocks until the write reaches disk, so a following get in another process sees
        // the value.
        editor.commit();
    }
    /**
     * Reverses put. An empty or missing value gives null; undecodable data throws, and callers
     * catch it.
     */
    private static Object get(Context context,String key) throws IOException, ClassNotFoundException {
        String string = getString(context, key);
        if(TextUtils.isEmpty(string)){
            return null;
        }else{
            //将字符串转换为byte数组
            byte[] bytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
            // 创建对象输入流，并封装字节流
            ObjectInputStream oos = new ObjectInputStream(baos);
            // 将字节流转换为对象
            Object obj = oos.readObject();
            baos.close();
            oos.close();
            return obj;
        }
    }
}
