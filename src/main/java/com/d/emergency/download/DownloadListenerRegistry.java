package com.d.emergency.download;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners of the emergency downloads, by URL. */
public final class DownloadListenerRegistry {
    private static final DownloadListenerRegistry INSTANCE = new DownloadListenerRegistry();
    private final Map<String, List<DownloadListener>> listeners = new HashMap<String, List<DownloadListener>>();

    public static DownloadListenerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String url, DownloadListener l) {
        if (url == null || l == null) {
            return;
        }
        List<DownloadListener> list = listeners.get(url);
        if (list == null) {
            list = new CopyOnWriteArrayList<DownloadListener>();
            listeners.put(url, list);
        }
        if (!list.contains(l)) {
            list.add(l);
        }
    }

    public synchronized void unregister(String url, DownloadListener l) {
        List<DownloadListener> list = listeners.get(url);
        if (list != null) {
            list.remove(l);
        }
    }

    public void dispatch(DownloadProgress progress) {
        List<DownloadListener> list;
        synchronized (this) {
            list = listeners.get(progress.url);
        }
        if (list != null) {
            for (DownloadListener l : list) {
                l.onProgress(progress);
            }
        }
    }
}
