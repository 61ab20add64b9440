package com.daldato.acceleratecore.common.core.impl;

import java.util.ArrayList;
import java.util.List;

/** Keeps listeners of type T; walk {@link #getListeners()} while holding {@link #listenerLock}. */
public class ListenerManager<T> {
    public final Object listenerLock = new Object();
    private final List<T> listeners = new ArrayList<T>();

    public void addListener(T l) {
        synchronized (listenerLock) {
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeListener(T l) {
        synchronized (listenerLock) {
            listeners.remove(l);
        }
    }

    public List<T> getListeners() {
        return listeners;
    }
}
