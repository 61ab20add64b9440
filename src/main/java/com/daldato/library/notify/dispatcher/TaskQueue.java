package com.daldato.library.notify.dispatcher;

import java.util.LinkedHashSet;
import java.util.Set;

/** The keys of the downloads under way: one queue for downloads, one for preloads. */
public final class TaskQueue {
    private static final TaskQueue DOWNLOADS = new TaskQueue();
    private static final TaskQueue PRELOADS = new TaskQueue();

    private final Set<String> keys = new LinkedHashSet<String>();

    private TaskQueue() {
    }

    public static TaskQueue downloadQueue() {
        return DOWNLOADS;
    }

    public static TaskQueue preloadQueue() {
        return PRELOADS;
    }

    /** Adds the key; false when it is already queued (or null). */
    public synchronized boolean enqueue(String key) {
        return key != null && keys.add(key);
    }

    public synchronized boolean dequeue(String key) {
        return key != null && keys.remove(key);
    }

    public synchronized boolean contains(String key) {
        return keys.contains(key);
    }

    public synchronized int size() {
        return keys.size();
    }
}
