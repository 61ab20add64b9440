/*
 * Stores click times, click entries and per-feature show counts in one preference file opened with
 * MODE_MULTI_PROCESS. Click keys join a fixed prefix with the caller's entry name, so each entry
 * has its own slot; show counts use fixed keys. Reads return 0, 0L or an empty string when nothing
 * was stored. Writes use apply, so the in-memory value changes at once and the disk write happens
 * asynchronously.
 */
package com.baidu.landingpage.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LandingPagePrefs {

    private static SharedPreferences getPrefs(Context context, String prefname){
        return context.getSharedPreferences(prefname, Context.MODE_MULTI_PROCESS);
    }
    
    /**
     * 获取点击时间
     */
    public static long getClickTime(Context context,String clickEntry){
        // A stored time is found only when the same entry string was passed to setClickTime.
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        return sp.getLong("sp_private_key_landingpage_clicktime_" + clickEntry, 0L);
    }
    
    /**
     * 将点击时间保存到本地
     */
    public static void setClickTime(Context context,String strClickEntry,long lClickTime){
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        sp.edit().putLong("sp_private_key_landingpage_clicktime_" + strClickEntry, lClickTime).apply();
    }
    
    /**
     * 获取点击入口
     */
    public static String getClickEntry(Context context,String clickEntry){
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        return sp.getString("sp_private_key_landingpage_clickentry_" + clickEntry, "");
    }
    
    /**
     * 将点击入口保存到本地
     */
    public static void setClickEntry(Context context,String key,String clickEntry){
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        // Here key picks the slot and clickEntry is the stored value, whereas getClickEntry takes
        // the slot name as its argument.
        sp.edit().putString("sp_private_key_landingpage_clickentry_" + key, clickEntry).apply();
    }
   
    
    /**
     * 获取落地页弹出次数(省电)
     */
    public static int getBatteryShowCount(Context context){
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        return sp.getInt("sp_private_key_battery_showcount", 0);
    }
    
    /**
     * 将落地页弹出次数保存到本地(省电)
     */
    public static void setBatteryShowCount(Context context,int count){
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        // Stores the count as given; any incrementing is up to the caller, which reads
        // getBatteryShowCount first.
        sp.edit().putInt("sp_private_key_battery_showcount",count).apply();
    }
    
    /**
     * 获取落地页弹出次数(加速)
     */
    public static int getBoosterShowCount(Context context){
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        return sp.getInt("sp_private_key_booster_showcount", 0);
    }
    
    /**
     * 将落地页弹出次数保存到本地(加速)
     */
    public static void setBoosterShowCount(Context context,int count){
        SharedPreferences sp = getPrefs(context,"dlsdk_file_landingpage_private");
        // Uses a key apart from the battery count, so the two features are counted on their own.
        sp.edit().putInt("sp_private_key_booster_showcount",count).apply();
    }
}
