/*
 * Wraps HttpURLConnection for simple text GET and POST calls. Both public methods go through
 * openConnection, which sets timeouts and the compression and charset headers and records the
 * caller's encoding on the instance. readResponse then unwraps gzip or deflate bodies and decodes
 * them with that recorded encoding. Because charset and responseCode are per-request instance
 * fields, an instance can't safely serve overlapping requests, and getResponseCode reflects the
 * latest readResponse.
 */
package com.duapps.antivirus.base;

import android.content.Context;

import com.duapps.antivirus.handler.NetworkUtils;
import com.duapps.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class HttpClient {
    private boolean cacheEnabled = false;
    private int connectTimeout;
    private int readTimeout;
    /**
     * Written only by readResponse. It stays 0 until a body has been read, and a GET rejected by
     * the 200 check leaves it unchanged.
     */
    private int responseCode;
    /**
     * Encoding from the most recent openConnection, used to decode the response body.
     */
    private String charset;

    private HttpClient(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /**
     * Connect and read timeouts are both 20000 ms, i.e. 20 seconds.
     */
    public static HttpClient create() {
        return new HttpClient(20000, 20000);
    }

    /**
     * Sends body encoded with encoding and returns the decoded reply. Every failure inside,
     * including one from readResponse, is rethrown as a plain IOException carrying the original's
     * text, so the original exception type is not preserved. No explicit status check is made,
     * unlike get.
     */
    public String post(Context context, String url, String body, String encoding) throws IOException {
        HttpURLConnection conn = this.openConnection(context, url, true, encoding, null);
        DataOutputStream dos = null;

        String result;
        try {
            try {
                dos = new DataOutputStream(conn.getOutputStream());
                dos.write(body.getBytes(encoding));
                dos.flush();
                result = this.readResponse(conn);
            } catch (Exception e) {
                throw new IOException(e.toString());
            }
        } finally {
            // The stream is closed and the connection dropped whether the call succeeded or threw.
            IoUtils.closeQuietly(dos);
            if(conn != null) {
                conn.disconnect();
            }

        }

        return result;
    }

    /**
     * Returns the body only for status 200; any other status raises HttpStatusException. When both
     * outHeaderList and outHeaders are non-null, outHeaders is cleared and refilled with those
     * listed headers that the response contains.
     */
    public String get(Context context, String url, String encoding, HashMap<String, String> headers, List<String> outHeaderList, HashMap<String, String> outHeaders) throws IOException {
        HttpURLConnection conn = this.openConnection(context, url, false, encoding, headers);

        try {
            conn.connect();
        } catch (Exception e) {
            throw new IOException(e.toString());
        }

        String result;
        try {
            int responseCode = conn.getResponseCode();
            if(responseCode != 200) {
                throw new HttpStatusException(responseCode);
            }

            if(outHeaderList != null && outHeaders != null) {
                this.readHeaders(conn, outHeaderList, outHeaders);
            }

            result = this.readResponse(conn);
        } finally {
            if(conn != null) {
                conn.disconnect();
            }

        }

        return result;
    }

    /**
     * send=true selects POST with output enabled, otherwise GET. The Accept-Encoding header
     * advertises gzip and deflate, which readResponse undoes.
     */
    private HttpURLConnection openConnection(Context context, String url, boolean send, String encoding, HashMap<String, String> headers) throws IOException {
        HttpURLConnection conn = NetworkUtils.createConnection(context, url);
        conn.setConnectTimeout(this.connectTimeout);
        conn.setReadTimeout(this.readTimeout);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept-Encoding", "gzip,deflate");
        conn.setRequestProperty("Charset", encoding);
        // Stored for readResponse; a null encoding makes the body decode with the platform default
        // charset.
        this.charset = encoding;
        if(headers != null) {
            this.addHeaders(conn, headers);
        }

        if(send) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
        } else {
            conn.setRequestMethod("GET");
        }

        return conn;
    }

    /**
     * addRequestProperty appends rather than replaces, so a key that is already set, such as
     * Charset, gets a second value.
     */
    private void addHeaders(HttpURLConnection conn, HashMap<String, String> headers) {
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            conn.addRequestProperty(key, value);
        }

    }

    /**
     * Only names listed in headerList are copied; headers missing from the response are left out
     * rather than stored as null.
     */
    private void readHeaders(HttpURLConnection conn, List<String> headerList, HashMap<String, String> headers) {
        headers.clear();

        for(String key : headerList) {
            String value = conn.getHeaderField(key);
            if(value != null) {
                headers.put(key, value);
            }
        }

    }

    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Picks the decoder from Content-Encoding: a value containing "gzip" uses GZIPInputStream,
     * else one containing "deflate" uses InflaterInputStream, else the raw stream is read.
     */
    private String readResponse(HttpURLConnection conn) throws IOException {
        String encoding = conn.getContentEncoding();
        this.responseCode = conn.getResponseCode();
        InputStream in = null;

        // An IllegalStateException here is swallowed, so the null check below reports the failure
        // as an IOException.
        try {
            in = conn.getInputStream();
        } catch (IllegalStateException e) {
        }

        if(in == null) {
            throw new IOException("HttpURLConnection.getInputStream() returned null");
        } else {
            if(encoding != null && encoding.contains("gzip")) {
                in = new GZIPInputStream(in);
            } else if(encoding != null && encoding.contains("deflate")) {
                in = new InflaterInputStream(in);
            }

            try {
                // Decoded with the encoding the caller passed, or the platform default if none.
                byte[] data = readStream(in);
                return this.charset != null ? new String(data, this.charset) : new String(data);
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Reads to end of stream in 1024-byte chunks and does not close in; an empty stream yields an
     * empty array.
     */
    public static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];

        int count;
        while((count = in.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, count);
        }

        return bos.toByteArray();
    }
}
