package com.duapps.antivirus.base;

import com.duapps.antivirus.handler.RemoteConfig;

/**
 * Remote on/off switches of a feature per page: section = the feature's key, key = the page.
 */
public final class SwitchConfig {

    private SwitchConfig() {
    }

    public static boolean isOn(String feature, String page, boolean defaultValue) {
        return RemoteConfig.getBooleanOrDefault(feature, page, defaultValue);
    }
}
