package com.daldato.library.notify;

/**
 * Listener of the cloud data channel: called with a key (topic) and the data that arrived for it.
 * Download events reach it as their topic and extras unless it handles them itself.
 */
public interface NotifyListener {
    default void onNotify(String key, String data) {
    }

    default void onNotify(NotifyEvent event) {
        if (event != null) {
            onNotify(event.topic, event.extras);
        }
    }
}
