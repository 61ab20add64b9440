package com.baidu.security.engine.acs.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the local virus library lives and which versions are installed (SharedPreferences
 * "acs_lib_pref").
 */
public class AcsLibPathProvider {

    private final SharedPreferences prefs;

    public AcsLibPathProvider(Context context) {
        prefs = context.getSharedPreferences("acs_lib_pref", Context.MODE_PRIVATE);
    }

    /** The downloaded library file, or null while the bundled init.tgs is in use. */
    public String getLibPath() {
        return prefs.getString("lib_path", null);
    }

    public void setLibPath(String path) {
        prefs.edit().putString("lib_path", path).apply();
    }

    public String getLocalVersionName() {
        return prefs.getString("local_version_name", "");
    }

    public void setLocalVersionName(String name) {
        prefs.edit().putString("local_version_name", name).apply();
    }

    public String getEngineVersion() {
        return prefs.getString("engine_version", "");
    }

    public void setEngineVersion(String version) {
        prefs.edit().putString("engine_version", version).apply();
    }

    /** The signature id is the library version the results were made with. */
    public String getSignatureId() {
        return getLocalVersionName();
    }

    public long getLastCheckTime() {
        return prefs.getLong("last_check_time", 0);
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong("last_check_time", time).apply();
    }
}
