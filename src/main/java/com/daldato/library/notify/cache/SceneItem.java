package com.daldato.library.notify.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/** A small least-recently-used cache of digests, keyed by the hashed text or path. */
public class SceneItem extends LinkedHashMap<String, String> {
    private final int maxSize;

    public SceneItem(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
        return size() > maxSize;
    }
}
