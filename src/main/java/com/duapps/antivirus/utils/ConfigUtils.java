package com.duapps.antivirus.utils;

import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.StringCallback;

/**
 * Typed reads of remote-config sections, with defaults, and change listeners (RemoteConfig).
 */
public final class ConfigUtils {

    /** Told when a section's config arrives or changes. */
    public interface ConfigChangeListener {
        void onConfigChange();
    }

    private ConfigUtils() {
    }

    public static boolean getBoolean(String section, String key, boolean defaultValue) {
        return RemoteConfig.getBooleanOrDefault(section, key, defaultValue);
    }

    public static int getInt(String section, String key, int defaultValue) {
        return RemoteConfig.getIntOrDefault(section, key, defaultValue);
    }

    /** The listener is told at once when the section is cached, and on each later change. */
    public static void registerListener(String section, final ConfigChangeListener listener) {
        RemoteConfig.loadConfigWithCache(section, new StringCallback() {
            @Override
            public void onResult(String value) {
                listener.onConfigChange();
            }
        });
    }
}
