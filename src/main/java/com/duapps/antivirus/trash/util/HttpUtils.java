package com.duapps.antivirus.trash.util;

import android.content.Context;
import android.util.Pair;

import com.daldato.DXStatService.stat.TokenManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** POSTs a body to the trash cloud, with the install's token; the reply is (status, text), (-1, null) on failure. */
public class HttpUtils {
    public static Pair<Integer, String> request(Context context, String url, String body,
            Map<String, String> headers, String charset) {
        HttpURLConnection c = null;
        try {
            // the install's token (tk, as the app's other requests carry it) keys the cloud's answer (CloudPathApi.decrypt)
            c = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "tk=" + TokenManager.getToken(context)).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream os = c.getOutputStream();
            os.write((body == null ? "" : body).getBytes(charset));
            os.close();
            int code = c.getResponseCode();
            InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int r;
                while ((r = in.read(buffer)) != -1) {
                    out.write(buffer, 0, r);
                }
                in.close();
            }
            return new Pair<Integer, String>(code, out.toString(charset));
        } catch (Exception e) {
            return new Pair<Integer, String>(-1, null);
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }
}
