package com.duapps.antivirus.handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pulls subKey out of each JSON result. Invalid JSON is logged and no callback is made.
 */
final class RemoteConfig$4 implements StringCallback {
    final String subKey;
    final Object defaultValue;
    final ValueCallback callback;
    RemoteConfig$4(String subKey, Object defaultValue, ValueCallback callback){
        this.subKey = subKey;
        this.defaultValue = defaultValue;
        this.callback = callback;
    }

    @Override
    public void onResult(String jsonString) {
        try {
            // opt returns null only for an absent key, and then the default is used.
            Object value = new JSONObject(jsonString).opt(subKey);
            if (value == null) {
                value = defaultValue;
            }
            callback.onValue(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
