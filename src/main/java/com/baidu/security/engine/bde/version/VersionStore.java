package com.baidu.security.engine.bde.version;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The bde rule version that the cached bde results were made with.
 */
public class VersionStore {
    private final SharedPreferences prefs;

    public VersionStore(Context context) {
        prefs = context.getSharedPreferences("bde_version", Context.MODE_PRIVATE);
    }

    /** The saved version, or the given local engine version when none is saved yet. */
    public String getLocalVersion(String localEngineVersion) {
        return prefs.getString("version", localEngineVersion);
    }

    public void saveVersion(String version) {
        prefs.edit().putString("version", version).apply();
    }
}
