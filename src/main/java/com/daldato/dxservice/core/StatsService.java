package com.daldato.dxservice.core;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.DXStatService.stat.StatParams;
import com.daldato.library.dxbase.IoUtils;
import com.daldato.library.thread.ThreadPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's stats service: events and counters are queued and, while the service is started,
 * posted as one JSON array to the "data" URL of {@link ServiceConfig}, every
 * {@link #FLUSH_INTERVAL} ms or as soon as {@link #BATCH} events wait. A failed post keeps them.
 */
public final class StatsService {
    public static final long FLUSH_INTERVAL = 10 * 60 * 1000L;
    public static final int BATCH = 20;
    static final int MAX_QUEUE = 500;

    private static StatsService instance;

    private final Context context;
    private final List<JSONObject> queue = new ArrayList<JSONObject>();
    private volatile boolean started;
    private volatile int environment;
    private volatile int mode;
    private volatile String packageFilter;
    private volatile boolean filterEnabled;

    private StatsService(Context context) {
        this.context = context;
    }

    public static synchronized StatsService getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new StatsService(app != null ? app : context);
        }
        return instance;
    }

    public void setEnvironment(int env) {
        environment = env;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Keeps only package events whose "pkg" matches the pattern ("com.duapps.*" style) when enabled. */
    public void setPackageFilter(boolean enabled, String pattern) {
        filterEnabled = enabled;
        packageFilter = pattern;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        scheduleFlush();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void reportCount(String category, String key, Number value) {
        JSONObject e = new JSONObject();
        try {
            e.put("c", category);
            e.put("k", key);
            e.put("v", value);
        } catch (JSONException ignored) {
            return;
        }
        enqueue("count", 0, e);
    }

    public void reportEvent(String type, int priority, JSONObject data) {
        enqueue(type, priority, data);
    }

    public void reportEvent(String type, JSONObject data, int flags) {
        enqueue(type, flags, data);
    }

    public void reportEvent(String type, int priority, int policy, int flags, JSONObject data) {
        enqueue(type, flags, data);
    }

    boolean accepts(JSONObject data) {
        String pkg = data == null ? null : data.optString("pkg", null);
        if (!filterEnabled || pkg == null || TextUtils.isEmpty(packageFilter)) {
            return true;
        }
        String p = packageFilter;
        return p.endsWith("*") ? pkg.startsWith(p.substring(0, p.length() - 1)) : pkg.equals(p);
    }

    private void enqueue(String type, int flags, JSONObject data) {
        if (TextUtils.isEmpty(type) || !accepts(data)) {
            return;
        }
        JSONObject e = new JSONObject();
        try {
            e.put("type", type);
            e.put("flags", flags);
            e.put("time", System.currentTimeMillis());
            e.put("data", data == null ? new JSONObject() : data);
        } catch (JSONException ignored) {
            return;
        }
        int size;
        synchronized (queue) {
            if (queue.size() >= MAX_QUEUE) {
                queue.remove(0);
            }
            queue.add(e);
            size = queue.size();
        }
        if (started && size >= BATCH) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    flush();
                }
            });
        }
    }

    int pending() {
        synchronized (queue) {
            return queue.size();
        }
    }

    /** Posts the queued events; returns true when the server took them (or nothing waited). */
    public synchronized boolean flush() {
        List<JSONObject> batch;
        synchronized (queue) {
            batch = new ArrayList<JSONObject>(queue);
        }
        String url = ServiceConfig.getUrl("data");
        if (batch.isEmpty()) {
            return true;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        JSONArray body = new JSONArray(batch);
        HttpURLConnection conn = null;
        try {
            String full = url + (url.contains("?") ? "&" : "?") + StatParams.getBasicParams(context)
                    + "&env=" + environment + "&mode=" + mode;
            conn = (HttpURLConnection) new URL(full).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                IoUtils.closeQuietly(out);
            }
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        synchronized (queue) {
            queue.removeAll(batch);
        }
        return true;
    }

    private void scheduleFlush() {
        ThreadPool.executeDelayed(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    flush();
                    scheduleFlush();
                }
            }
        }, FLUSH_INTERVAL);
    }
}
