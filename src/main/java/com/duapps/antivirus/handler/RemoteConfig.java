/*
 * Reads configuration values held by NotifyManager under string keys, each expected to be a JSON
 * object whose members are read by sub-key. Synchronous getters throw ConfigNotFoundException when
 * the key has no value and IllegalStateException when the JSON or sub-key cannot be read, while
 * the OrDefault variants return the default for a missing key or sub-key. The asynchronous methods
 * register NotifyListener instances that differ in when they deliver: once, the cached value then
 * every change, or changes only.
 */
package com.duapps.antivirus.handler;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    public static String getConfig(String key) throws ConfigNotFoundException {
        String result = com.daldato.library.notify.NotifyManager.getData(key);
        // Null and empty both count as missing.
        if (TextUtils.isEmpty(result)) {
            throw new ConfigNotFoundException(key);
        }
        return result;
    }

    public static void fetchConfig(String key, final StringCallback callback) {
        // With nothing stored, the callback waits for the first notification and then unregisters;
        // otherwise it fires at once with the stored value and no listener is registered.
        if (TextUtils.isEmpty(com.daldato.library.notify.NotifyManager.getData(key))) {
            com.daldato.library.notify.NotifyManager.registerListener(key, new OneShotListener(callback));
        } else {
            callback.onResult(com.daldato.library.notify.NotifyManager.getData(key));
        }
    }

    public static void loadConfigWithCache(String key, final StringCallback callback) {
        // The callback can run more than once: immediately with a stored value, then on every
        // later notification.
        if (!TextUtils.isEmpty(com.daldato.library.notify.NotifyManager.getData(key))) {
            callback.onResult(com.daldato.library.notify.NotifyManager.getData(key));
        }
        com.daldato.library.notify.NotifyManager.registerListener(key, new CachedAndChangeListener(callback));
    }

    public static void refreshConfig(String key, final StringCallback callback) {
        // Only later notifications reach the callback; the value already stored is not delivered.
        com.daldato.library.notify.NotifyManager.registerListener(key, new ChangeListener(callback));
    }

    private static JSONObject toJsonObject(String key) throws ConfigNotFoundException {
        try {
            return new JSONObject(getConfig(key));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON becomes an unchecked exception, so the OrDefault getters, which catch
            // only JSONException and ConfigNotFoundException, let it propagate.
            throw new IllegalStateException(key + " 的JSON解析错了");
        }
    }

    public static String getString(String parentKey, String subKey) throws ConfigNotFoundException {
        try {
            // A missing sub-key ends as IllegalStateException, not ConfigNotFoundException.
            return toJsonObject(parentKey).getString(subKey);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IllegalStateException(parentKey + "-" + subKey + " 的JSON解析错了");
        }
    }

    public static boolean getBooleanOrDefault(String parentKey, String subKey, boolean defaultValue) {
        try {
            // A missing key, a missing sub-key or a value JSONObject cannot read as a boolean all
            // return defaultValue.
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

    public static <T> void getValueAsync(String parentKey, final String subKey, final T defaultValue, final ValueCallback<T> callback) {
        // SubKeyCallback extracts the sub-key each time the parent key is delivered, first from
        // the stored value and then on each change.
        loadConfigWithCache(parentKey, new SubKeyCallback(subKey, defaultValue, callback));
    }

    private static final class OneShotListener implements com.daldato.library.notify.NotifyListener {
        final StringCallback callback;
        OneShotListener(StringCallback callback){
            this.callback = callback;
        }

        @Override
        public void onNotify(String key, String value) {
            // Unregistering before delivery keeps this listener to a single callback.
            com.daldato.library.notify.NotifyManager.unregisterListener(key);
            this.callback.onResult(value);
        }
    }

    private static final class CachedAndChangeListener implements com.daldato.library.notify.NotifyListener {
        final StringCallback callback;
        CachedAndChangeListener(StringCallback callback){
            this.callback = callback;
        }

        @Override
        public void onNotify(String key, String value) {
            this.callback.onResult(value);
        }
    }

    private static final class ChangeListener implements com.daldato.library.notify.NotifyListener {
        final StringCallback callback;
        ChangeListener(StringCallback callback){
            this.callback = callback;
        }

        @Override
        public void onNotify(String key, String value) {
            callback.onResult(value);
        }
    }

    private static final class SubKeyCallback implements StringCallback {
        final String subKey;
        final Object defaultValue;
        final ValueCallback callback;
        SubKeyCallback(String subKey, Object defaultValue, ValueCallback callback){
            this.subKey = subKey;
            this.defaultValue = defaultValue;
            this.callback = callback;
        }

        @Override
        public void onResult(String jsonString) {
            try {
                // opt gives null for a missing sub-key, which is replaced by defaultValue; the
                // value is passed on as the JSON type it holds, such as Integer or String, without
                // conversion to T.
                Object value = new JSONObject(jsonString).opt(subKey);
                if (value == null) {
                    value = defaultValue;
                }
                callback.onValue(value);
            } catch (JSONException e) {
                // On malformed JSON the ValueCallback is not called for that notification.
                e.printStackTrace();
            }
        }
    }
}
