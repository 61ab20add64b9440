package com.baidu.security.avp.api.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The engine factory's stored settings (SharedPreferences "avp_sdk_pref").
 */
public class AvpSdkPreference {

    private final SharedPreferences prefs;

    public AvpSdkPreference(Context context) {
        prefs = context.getSharedPreferences("avp_sdk_pref", Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getAvpConfigStrCache() {
        return prefs.getString("avp_config_str", null);
    }

    public void setAvpConfigStrCache(String value) {
        put("avp_config_str", value);
    }

    public boolean getDegbugable() {
        return prefs.getBoolean("debugable", false);
    }

    public void setDegbugable(boolean value) {
        prefs.edit().putBoolean("debugable", value).apply();
    }

    public String getServerDomain() {
        return prefs.getString("server_domain", null);
    }

    public void setServerDomain(String value) {
        put("server_domain", value);
    }

    public String getCloudInfoAlgorithm() {
        return prefs.getString("cloud_info_algorithm", null);
    }

    public void setCloudInfoAlgorithm(String value) {
        put("cloud_info_algorithm", value);
    }

    public String getAvpRuntype() {
        return prefs.getString("avp_runtype", null);
    }

    public void setAvpRuntype(String value) {
        put("avp_runtype", value);
    }

    public String getCurrentAvpSdkPath() {
        return prefs.getString("current_avp_sdk_path", null);
    }

    public void setCurrentAvpSdkPath(String value) {
        put("current_avp_sdk_path", value);
    }

    public String getAvpEditionType() {
        return prefs.getString("avp_edition_type", null);
    }

    public void setAvpEditionType(String value) {
        put("avp_edition_type", value);
    }

    public String getSdkVName() {
        return prefs.getString("sdk_vname", null);
    }

    public void setSdkVName(String value) {
        put("sdk_vname", value);
    }

    public int getSdkVCode() {
        return prefs.getInt("sdk_vcode", 0);
    }

    public void setSdkVCode(int value) {
        prefs.edit().putInt("sdk_vcode", value).apply();
    }

    public Boolean getIsAvpSdkInit() {
        return prefs.getBoolean("is_avp_sdk_init", false);
    }

    public void setIsAvpSdkInit(boolean value) {
        prefs.edit().putBoolean("is_avp_sdk_init", value).apply();
    }

    public int getPluginHostVersionCode() {
        return prefs.getInt("plugin_host_vcode", 0);
    }

    public void setPluginHostVersionCode(int value) {
        prefs.edit().putInt("plugin_host_vcode", value).apply();
    }
}
