package com.duapps.antivirus.utils;

import com.duapps.antivirus.handler.RemoteConfig;
import com.duapps.antivirus.handler.StringCallback;

/**
 * Subscriptions to the cloud data channel (RemoteConfig): a subscriber gets the cached value at
 * once, when there is one, and each value that arrives later.
 */
public final class EventHub {

    private EventHub() {
    }

    public static void subscribe(String key, final ValueCallback callback) {
        RemoteConfig.loadConfigWithCache(key, new StringCallback() {
            @Override
            public void onResult(String value) {
                callback.onValue(value);
            }
        });
    }
}
