package com.baidu.common.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET of an ad-server JSON document on the calling thread. With lastCacheTime set, asks only for
 * a newer one (If-Modified-Since); the callback gets 200 with the document and its Last-Modified
 * time, 304 without a document, or the failure.
 */
public class HttpRequester {
    static final int TIMEOUT_MS = 15000;

    public static void request(URL url, BaseDownloadCallback callback, long lastCacheTime) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (lastCacheTime > 0) {
                connection.setIfModifiedSince(lastCacheTime);
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                callback.onSuccess(code, null);
            } else if (code == HttpURLConnection.HTTP_OK) {
                DownloadResult result = new DownloadResult();
                result.response = new JSONObject(read(connection.getInputStream()));
                result.resultJson = result.response.optJSONObject("responseHeader");
                long modified = connection.getLastModified();
                result.requestTime = modified > 0 ? modified : System.currentTimeMillis();
                callback.onSuccess(code, result);
            } else {
                callback.onFailure(code, "HTTP " + code);
            }
        } catch (IOException | JSONException e) {
            callback.onException(e, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
