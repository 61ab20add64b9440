package com.rensaza.service.net;

import com.rensaza.service.core.AfterCallCollector;
import com.rensaza.service.lookup.LookupRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends lookup requests in the background and hands the JSON answer to the request's listener.
 */
public class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public void send(final LookupRequest request) {
        AfterCallCollector.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    void perform(LookupRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (request.listener != null) {
                    request.listener.onFailure(request, code, conn.getResponseMessage());
                }
                return;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            is.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            if (request.listener != null) {
                request.listener.onSuccess(request, json);
            }
        } catch (IOException | JSONException e) {
            if (request.listener != null) {
                request.listener.onFailure(request, -1, e.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
