package com.daldato.library.notify.dispatcher;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class DispatchRecordCache {

    private static Map<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>();

    public static String getId(String uri, int version) {
        if (TextUtils.isEmpty(uri) || version <= 0) {
            return null;
        }

        CacheEntry entry = null;
        synchronized (entries) {
            entry = entries.get(uri);
        }

        if (entry == null) {
            return null;
        }

        if (uri.equals(entry.uri) && version == entry.version) {
            return entry.id;
        }

        return null;
    }

    public static boolean putEntry(String id, String uri, int version) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(uri) || version <= 0) {
            return false;
        }

        CacheEntry entry = new CacheEntry();
        entry.id = id;
        entry.uri = uri;
        entry.version = version;

        synchronized (entries) {
            entries.put(uri, entry);
        }

        return true;
    }

    public static void removeEntry(String uri, int version) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        CacheEntry entry = null;
        synchronized (entries) {
            entry = entries.get(uri);
            if (entry == null) {
                return;
            }
            if (uri.equals(entry.uri) && entry.version == version) {
                entries.remove(uri);
            }
        }
    }

    /** Holds nothing: an empty class such as the compiler makes to reach a nested class's private constructor. */
    private static class CacheEntryAccessTag {
    }

}
