package com.duapps.antivirus.utils;

import com.daldato.library.notify.NotifyListener;
import com.daldato.library.notify.NotifyManager;

/**
 * Listens on a cloud data channel (NotifyManager) for the data that arrives later.
 */
public final class CloudConfigHelper {

    private CloudConfigHelper() {
    }

    public static void registerListener(String key, final CloudConfigListener listener) {
        NotifyManager.registerListener(key, new NotifyListener() {
            @Override
            public void onNotify(String topic, String data) {
                listener.onConfigReceived(data);
            }
        });
    }
}
