package com.baidu.security.net;

import com.baidu.security.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The engine's HTTP client: POST bodies, GET text and file downloads.
 */
public class FileDownloader {

    private volatile HttpURLConnection connection;

    /** Posts the body; returns the response text, empty on any failure or non-200 status. */
    public String post(String url, byte[] body) {
        return new String(request(url, body == null ? new byte[0] : body), java.nio.charset.StandardCharsets.UTF_8);
    }

    public String get(String url) {
        byte[] data = request(url, null);
        return data.length == 0 ? null : new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Saves the response of url into file; true when the whole body was written. */
    public boolean download(String url, File file) {
        byte[] data = request(url, null);
        if (data.length == 0) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            os.write(data);
            return true;
        } catch (IOException e) {
            FileUtils.logThrowable(e);
            return false;
        } finally {
            FileUtils.closeQuietly(os);
        }
    }

    public byte[] postForBytes(String url, byte[] body) {
        return request(url, body == null ? new byte[0] : body);
    }

    public void cancel() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    private byte[] request(String url, byte[] body) {
        InputStream in = null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(HttpSettings.HTTP_CONNECTION_TIMEOUT);
            c.setReadTimeout(HttpSettings.HTTP_READ_TIMEOUT);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                OutputStream os = c.getOutputStream();
                os.write(body);
                os.close();
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new byte[0];
            }
            in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int r;
            while ((r = in.read(buffer)) != -1) {
                out.write(buffer, 0, r);
            }
            return out.toByteArray();
        } catch (Exception e) {
            FileUtils.logThrowable(e);
            return new byte[0];
        } finally {
            FileUtils.closeQuietly(in);
            connection = null;
        }
    }
}
