package com.alvarex.iplclient.b;

import android.content.Context;
import android.util.Log;

import com.alvarex.iplclient.a.LibConfig;
import com.alvarex.iplclient.c.InstallInfo;
import com.alvarex.iplclient.c.ReferrerInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Queues the reports and POSTs them as a JSON array to the IPL report server ({@link #SERVER_URL_PROPERTY}
 * points it elsewhere); a batch that fails stays queued for the next flush.
 */
public class DefaultSender implements EventSender {
    public static final String SERVER_URL_PROPERTY = "iplclient.server";
    static final String DEFAULT_SERVER = "https://ipl.example/report";
    private final LibConfig config;
    private final String deviceClient;
    private JSONArray queue = new JSONArray();

    public DefaultSender(Context context, LibConfig config) {
        this.config = config;
        this.deviceClient = config.clientId;
    }

    private synchronized void enqueue(String type, JSONObject body) {
        try {
            queue.put(new JSONObject().put("type", type).put("client_id", deviceClient)
                    .put("api_key", config.apiKey).put("ts", System.currentTimeMillis()).put("body", body));
        } catch (JSONException e) {
            Log.e("IPLLib", "bad report", e);
        }
    }

    @Override
    public void send(JSONObject json) {
        enqueue("context", json);
    }

    @Override
    public void track(String name) {
        enqueue("track", object("event", name));
    }

    @Override
    public void sendEvent(Event event) {
        try {
            enqueue("event", event.toJson());
        } catch (JSONException e) {
            Log.e("IPLLib", "bad event", e);
        }
    }

    @Override
    public void sendReferrer(ReferrerInfo info) {
        try {
            enqueue("referrer", info.toJson());
        } catch (JSONException e) {
            Log.e("IPLLib", "bad referrer", e);
        }
    }

    @Override
    public void sendInstallInfo(InstallInfo info) {
        try {
            enqueue("install", info.toJson());
        } catch (JSONException e) {
            Log.e("IPLLib", "bad install info", e);
        }
        flushReports();
    }

    @Override
    public void identify(String clientId) {
        enqueue("identify", object("client_id", clientId));
    }

    @Override
    public void flushReports() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, "ipl-flush").start();
    }

    private static JSONObject object(String name, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(name, value);
        } catch (JSONException e) {
            // a String value always fits
        }
        return json;
    }

    /** POSTs the queued reports now, on the calling thread. */
    public void flush() {
        JSONArray batch;
        synchronized (this) {
            if (queue.length() == 0) {
                return;
            }
            batch = queue;
            queue = new JSONArray();
        }
        String server = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(server).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(batch.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() / 100 == 2) {
                return;
            }
        } catch (Exception e) {
            Log.w("IPLLib", "report failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        synchronized (this) {
            for (int i = 0; i < queue.length(); i++) {
                batch.put(queue.opt(i));
            }
            queue = batch;
        }
    }
}
