package com.daldato.library.notify.download;

import android.text.TextUtils;

import com.daldato.library.notify.NotifyEvent;
import com.daldato.library.notify.NotifyListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TopicListenerRegistry implements NotifyListener {
    private Map<String, CopyOnWriteArrayList<NotifyListener>> listenersByTopic;

    private static TopicListenerRegistry instance;

    private TopicListenerRegistry() {
        listenersByTopic = new LinkedHashMap<String, CopyOnWriteArrayList<NotifyListener>>();
    }

    public static synchronized TopicListenerRegistry getInstance() {
        if (instance == null) {
            instance = new TopicListenerRegistry();
        }
        return instance;
    }

    public boolean addListener(String topic, NotifyListener l) {
        if (l == null || TextUtils.isEmpty(topic)) {
            return false;
        }
        CopyOnWriteArrayList<NotifyListener> listeners = null;

        boolean result = false;
        synchronized (listenersByTopic) {
            listeners = listenersByTopic.get(topic);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<NotifyListener>();
                listenersByTopic.put(topic, listeners);
            }

            if (listeners.contains(l)) {
                result = false;
            } else {
                listeners.add(l);
                result = true;
            }
        }
        return result;
    }

    public boolean removeListener(String topic, NotifyListener l) {
        if (l == null || TextUtils.isEmpty(topic)) {
            return false;
        }

        CopyOnWriteArrayList<NotifyListener> listeners = null;
        boolean result = false;
        synchronized (listenersByTopic) {
            listeners = listenersByTopic.get(topic);
            if (listeners == null) {
                return false;
            }

            result = listeners.remove(l);
            if (listeners.isEmpty()) {
                listenersByTopic.remove(topic);
            }
        }

        return result;

    }

    @Override
    public void onNotify(NotifyEvent event) {
        if (event == null) {
            return;
        }

        CopyOnWriteArrayList<NotifyListener> listeners = null;
        synchronized (listenersByTopic) {
            listeners = listenersByTopic.get(event.topic);
            if (listeners == null) {
                return;
            }
        }

        synchronized (listeners) {
            for (NotifyListener l : listeners) {
                if (l != null) {
                    l.onNotify(event);
                }
            }
        }
    }
}
