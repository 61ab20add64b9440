package com.duapps.ad.base;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * Plain HTTP GETs of the ad SDK. Responses come back as org.apache.http responses with the body
 * read in full.
 */
public class ToolboxRequestHelper {
    private static final String TAG = "ToolboxRequestHelper";
    private static final int TIMEOUT_MS = 15000;

    /** Status given to a callback when no HTTP answer came. */
    public static final int STATUS_IO_ERROR = -1;

    public interface RestCallBack {
        void onSuccess(int statusCode, Object content);

        void onFail(int errorCode, String errorMsg);
    }

    /** A JSON body and the server's Last-Modified time (0 when it gave none). */
    public static class JsonResponse {
        public JSONObject response;
        public long lastModified;
    }

    /**
     * GETs the URL with the given extra headers; with gzip, asks for a compressed body.
     */
    public static HttpResponse executeGetRequest(URL url, List<Header> headers, boolean gzip) throws IOException {
        return execute(url, headers, gzip, 0);
    }

    private static HttpResponse execute(URL url, List<Header> headers, boolean gzip, long ifModifiedSince) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (headers != null) {
                for (Header h : headers) {
                    conn.setRequestProperty(h.getName(), h.getValue());
                }
            }
            if (gzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            if (ifModifiedSince > 0) {
                conn.setIfModifiedSince(ifModifiedSince);
            }
            int code = conn.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = new byte[0];
            if (in != null) {
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                body = readAll(in);
            }
            response.setEntity(new ByteArrayEntity(body));
            if (conn.getLastModified() > 0) {
                response.setHeader("Last-Modified", String.valueOf(conn.getLastModified()));
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** The body of the response as text (UTF-8). */
    public static String toJSONString(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return null;
        }
        return new String(readAll(entity.getContent()), "UTF-8");
    }

    /**
     * GETs a JSON object. The callback gets the status and a {@link JsonResponse} when the server
     * answered (304 when nothing changed since lastModified: then the response is null), or
     * onFail when the request failed.
     */
    public static void get(URL url, RestCallBack callBack, long lastModified) {
        try {
            HttpResponse response = execute(url, null, true, lastModified);
            int code = response.getStatusLine().getStatusCode();
            JsonResponse json = new JsonResponse();
            Header lm = response.getFirstHeader("Last-Modified");
            json.lastModified = lm == null ? 0 : Long.parseLong(lm.getValue());
            if (code == HttpURLConnection.HTTP_OK) {
                String body = toJSONString(response);
                try {
                    json.response = body == null || body.length() == 0 ? null : new JSONObject(body);
                } catch (JSONException e) {
                    LogHelper.w(TAG, "bad JSON from " + url, e);
                }
            }
            callBack.onSuccess(code, json);
        } catch (IOException e) {
            callBack.onFail(STATUS_IO_ERROR, e.getMessage());
        }
    }
}
