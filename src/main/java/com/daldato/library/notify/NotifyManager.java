package com.daldato.library.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.daldato.library.dxbase.IoUtils;
import com.daldato.library.thread.ThreadPool;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud data channel: data by key, fetched from the config server
 * ({@code GET serverUrl?key=KEY}, the body is the data), kept in preferences and handed to the
 * listeners of the key. A key is fetched when a listener registers or its data is read and that data is
 * missing or older than {@link #REFRESH_MILLIS}, and whenever {@link #requestConfig} asks.
 */
public final class NotifyManager {
    public static final long REFRESH_MILLIS = 6 * 60 * 60 * 1000L;
    private static final String PREFS = "dx_notify_data";
    private static final String TIME_SUFFIX = "#time";

    private static final Map<String, CopyOnWriteArrayList<NotifyListener>> listeners =
            new LinkedHashMap<String, CopyOnWriteArrayList<NotifyListener>>();
    private static volatile NotifyConfig config;

    private NotifyManager() {
    }

    public static void init(NotifyConfig cfg) {
        if (cfg == null || cfg.context == null) {
            throw new IllegalArgumentException("NotifyConfig.context is required");
        }
        config = cfg;
        List<String> keys;
        synchronized (listeners) {
            keys = new ArrayList<String>(listeners.keySet());
        }
        for (String key : keys) {
            fetchIfStale(key);
        }
    }

    public static String getServerUrl() {
        NotifyConfig c = config;
        return c == null ? null : c.serverUrl;
    }

    public static Context getContext() {
        NotifyConfig c = config;
        return c == null ? null : c.context;
    }

    public static void registerListener(String key, NotifyListener l) {
        if (TextUtils.isEmpty(key) || l == null) {
            return;
        }
        synchronized (listeners) {
            CopyOnWriteArrayList<NotifyListener> list = listeners.get(key);
            if (list == null) {
                list = new CopyOnWriteArrayList<NotifyListener>();
                listeners.put(key, list);
            }
            list.addIfAbsent(l);
        }
        fetchIfStale(key);
    }

    /** Drops every listener of the key. */
    public static void unregisterListener(String key) {
        synchronized (listeners) {
            listeners.remove(key);
        }
    }

    /** The last data fetched for the key, or null; a key asked with no data or stale data is fetched. */
    public static String getData(String key) {
        SharedPreferences p = prefs();
        if (p == null || key == null) {
            return null;
        }
        String data = p.getString(key, null);
        fetchIfStale(key);
        return data;
    }

    /** Fetches the key now, off the calling thread, and hands the data to l and the key's listeners. */
    public static void requestConfig(final String key, final NotifyListener l) {
        if (TextUtils.isEmpty(key) || config == null) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                fetch(key, l);
            }
        });
    }

    private static void fetchIfStale(String key) {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        long time = p.getLong(key + TIME_SUFFIX, 0);
        if (p.getString(key, null) == null || Math.abs(System.currentTimeMillis() - time) > REFRESH_MILLIS) {
            requestConfig(key, null);
        }
    }

    /** Fetches one key; returns true when the server answered 200 with data. */
    static boolean fetch(String key, NotifyListener extra) {
        NotifyConfig c = config;
        if (c == null || TextUtils.isEmpty(c.serverUrl)) {
            return false;
        }
        String data = null;
        HttpURLConnection conn = null;
        try {
            String url = Uri.parse(c.serverUrl).buildUpon().appendQueryParameter("key", key).build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = conn.getInputStream();
                try {
                    data = new String(IoUtils.readFully(in), "UTF-8");
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        } catch (Exception e) {
            data = null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (data == null) {
            return false;
        }
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(key, data).putLong(key + TIME_SUFFIX, System.currentTimeMillis()).apply();
        }
        deliver(key, data, extra);
        return true;
    }

    static void deliver(String key, String data, NotifyListener extra) {
        CopyOnWriteArrayList<NotifyListener> list;
        synchronized (listeners) {
            list = listeners.get(key);
        }
        if (extra != null && (list == null || !list.contains(extra))) {
            extra.onNotify(key, data);
        }
        if (list != null) {
            for (NotifyListener l : list) {
                l.onNotify(key, data);
            }
        }
    }

    private static SharedPreferences prefs() {
        Context ctx = getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
