package com.duapps.antivirus.handler;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    /**
     * Throws when the locally stored value is null or empty.
     */
    public static String getConfig(String key) throws ConfigNotFoundException {
        String result = com.daldato.library.notify.NotifyManager.getData(key);
        if (TextUtils.isEmpty(result)) {
            throw new ConfigNotFoundException(key);
        }
        return result;
    }

    /**
     * Calls back once. It answers at once if data is already present, otherwise on the first
     * change.
     */
    public static void fetchConfig(String key, final StringCallback callback) {
        if (TextUtils.isEmpty(com.daldato.library.notify.NotifyManager.getData(key))) {
            com.daldato.library.notify.NotifyManager.registerListener(key, new RemoteConfig$1(callback));
        } else {
            callback.onResult(com.daldato.library.notify.NotifyManager.getData(key));
        }
    }

    /**
     * Calls back with any cached value now, then again on every later change, since the listener
     * stays registered.
     */
    public static void loadConfigWithCache(String key, final StringCallback callback) {
        if (!TextUtils.isEmpty(com.daldato.library.notify.NotifyManager.getData(key))) {
            callback.onResult(com.daldato.library.notify.NotifyManager.getData(key));
        }
        com.daldato.library.notify.NotifyManager.registerListener(key, new RemoteConfig$2(callback));
    }

    /**
     * Calls back only on changes, ignoring the cached value.
     */
    public static void refreshConfig(String key, final StringCallback callback) {
        com.daldato.library.notify.NotifyManager.registerListener(key, new RemoteConfig$3(callback));
    }

    /**
     * Malformed JSON becomes an unchecked IllegalStateException, so only a missing config is a
     * checked error.
     */
    private static JSONObject toJsonObject(String key) throws ConfigNotFoundException {
        try {
            return new JSONObject(getConfig(key));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalStateException(key + " 的JSON解析错了");
        }
    }

    public static String getString(String parentKey, String subKey) throws ConfigNotFoundException {
        try {
            return toJsonObject(parentKey).getString(subKey);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalStateException(parentKey + "-" + subKey + " 的JSON解析错了");
        }
    }

    /**
     * A missing config, a missing key or a wrong type all give defaultValue.
     */
    public static boolean getBooleanOrDefault(String parentKey, String subKey, boolean defaultValue) {
        try {
            return toJsonObject(parentKey).getBoolean(subKey);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ConfigNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static int getInt(String parentKey, String subKey) throws ConfigNotFoundException {
        try {
            return toJsonObject(parentKey).getInt(subKey);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalStateException(parentKey + "-" + subKey + " 的JSON解析错了");
        }
    }

    public static int getIntOrDefault(String parentKey, String subKey, int defaultValue) {
        try {
            return toJsonObject(parentKey).getInt(subKey);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ConfigNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static long getLongOrDefault(String parentKey, String subKey, long defaultValue) {
        try {
            return toJsonObject(parentKey).getLong(subKey);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ConfigNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Calls back with the cached value and after each change. A missing subKey yields
     * defaultValue.
     */
    public static <T> void getValueAsync(String parentKey, final String subKey, final T defaultValue, final ValueCallback<T> callback) {
        loadConfigWithCache(parentKey, new RemoteConfig$4(subKey, defaultValue, callback));
    }
}
