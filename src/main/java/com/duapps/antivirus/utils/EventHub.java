package com.duapps.antivirus.utils;

import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;

/**
 * Subscriptions to the cloud data channel: a subscriber gets the cached value at once, when there
 * is one, and each value that arrives later.
 */
public final class EventHub {

    private EventHub() {
    }

    public static void subscribe(String key, final ValueCallback callback) {
        NotifyManager.registerListener(key, new NotifyListener() {
            @Override
            public void onNotify(String topic, String data) {
                callback.onValue(data);
            }
        });
        String cached = NotifyManager.getData(key);
        if (cached != null) {
            callback.onValue(cached);
        }
    }
}
