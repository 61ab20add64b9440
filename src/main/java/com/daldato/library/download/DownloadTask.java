/*
 * Holds the steps shared by request tasks: holding a wake lock and a network tag while a
 * subclass's execute runs, and building a configured HttpURLConnection for it. The constructor
 * opens a KeyValueStore keyed by the URL's signature; configureConnection reads the stored "het"
 * and "tln" values, plus resumeOffset, to add conditional and range headers, and PostTask writes
 * those values back. openConnection targets request.redirectUrl once a redirect has set it, so a
 * retried attempt goes to the new location. copyHeaders and isInStorageDirectory are helpers for
 * subclasses.
 */
package com.daldato.library.download;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.HttpDateUtils;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.dxbase.NetworkTag;
import com.daldato.library.dxbase.NetworkUtils;
import com.daldato.library.dxbase.SignUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

/**
 * 定义下载任务的基本操作
 */
abstract class DownloadTask implements Runnable {

    protected final Context context;
    protected final KeyValueStore store;
    protected final DownloadRequest request;
    /**
     * Byte count already held locally; above 0 the request asks only for the rest with a Range
     * header. It starts at 0 and only subclasses can change it.
     */
    protected long resumeOffset = 0;

    /**
     * Seeded from uptime; RetryException draws its random extra delay from this.
     */
    final Random random = new Random(SystemClock.uptimeMillis());

    abstract protected void execute();

    DownloadTask(Context context, DownloadRequest request) {
        this.context = context;
        this.request = request;

        String sign = SignUtils.sign(this.request.url);
        // Rows are kept per signed URL, so tasks for the same URL share the stored token, counters
        // and date.
        this.store = new DownloadTable(context, "download_table", sign);
        this.store.open(sign);
    }

    @Override
    public void run() {
        PowerManager.WakeLock wakeLock = null;
        try {
            // The wake lock is taken only when the app holds WAKE_LOCK; without it the task still
            // runs, and the device may sleep during it.
            if (context.checkCallingOrSelfPermission(permission.WAKE_LOCK)
                    == PackageManager.PERMISSION_GRANTED) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A partial wake lock keeps the CPU running while the screen may turn off; its tag
                // carries the priority, e.g. DXBNetwork_task_2.
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "DXBNetwork_task_" + request.priority);
                wakeLock.acquire();
            }

            // The tag stays on this thread until the finally block clears it, so it does not carry
            // over to the next task on the same looper thread.
            NetworkTag.set(request.priority);
            execute();
        } finally {
            NetworkTag.clear();

            if (null != wakeLock) {
                wakeLock.release();
            }
        }
    }

    protected HttpURLConnection openConnection(Context context, DownloadRequest request,
            boolean isPost) throws IOException {
        String urlString;
        // After a redirect the resolved target replaces the original URL for every later attempt
        // of this request.
        if (null != request.redirectUrl) {
            urlString = request.redirectUrl;
        } else {
            urlString = request.url;
        }

        HttpURLConnection conn = openUrlConnection(context, urlString);
        conn = configureConnection(conn, request, isPost);
        return conn;
    }

    /**
     * Opens a connection for the given URL string, going through the default
     * proxy when one is set and should be used.
     *
     * @param context 上下文
     * @param urlString 连接地址
     * @return 打开的连接
     * @throws MalformedURLException
     * @throws IOException
     */
    private HttpURLConnection openUrlConnection(Context context, String urlString) throws IOException {
        final URL url = new URL(urlString);

        // We must be sure that the URL has a host name. Without it, the proxy cannot have the right
        // behavior.
        if (TextUtils.isEmpty(url.getHost())) {
            throw new MalformedURLException("Malformed URL: " + urlString.toString());
        }

        // Use a proxy if set and supported, else do a standard openConnection
        if (NetworkUtils.useProxy()) {
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();

            // getDefaultPort gives -1 when no proxy is set; failing either check falls through to
            // a direct connection.
            if (host != null && port != -1) {
                try {
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                            new InetSocketAddress(host, port));
                    return (HttpURLConnection) url.openConnection(proxy);
                } catch (IllegalArgumentException e) {
                    if (DxConfig.DEBUG) {
                        DxLog.debug("Unexpected exception: ", e);
                    }
                }
            }
        }

        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection configureConnection(HttpURLConnection conn,
            DownloadRequest request, boolean isPost) throws ProtocolException {
        // Connect and read each time out after 20 seconds, raising an IOException that PostTask
        // treats as retryable.
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);

        conn.setDoInput(true);
        // Caches are off so every attempt reaches the server.
        conn.setUseCaches(false);

        if (!TextUtils.isEmpty(request.userAgent)) {
            conn.setRequestProperty("User-Agent", request.userAgent);
        }
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "utf-8");
        conn.setRequestProperty("Accept-Encoding", "gzip,deflate");

        // Conditional and range headers are only added when the request has a local path.
        if (null != request.path) {
            String token = store.getString("het");
            long timeln = store.getLong("tln", -1L);

            // do resume if an etag is available and it is a known file.
            if (!TextUtils.isEmpty(token)) {
                conn.setRequestProperty("If-Match", token);
            }

            // add the range header for resume download
            if (resumeOffset > 0) {
                // e.g. resumeOffset 1024 gives "bytes=1024-", everything from byte 1024 to the
                // end.
                conn.setRequestProperty("Range", "bytes=" + resumeOffset + "-");
            }

            // only fetch the resource if it has changed since the stored date
            if (timeln > 0) {
                // tln holds a Last-Modified time in epoch milliseconds; -1 when never stored and 0
                // when the server sent none, and both skip the header.
                conn.setRequestProperty("If-Modified-Since", formatHttpDate(timeln));
            }
        }

        // set the headers.
        if (null != request.headers) {
            Iterator<Entry<String, String>> iter = request.headers.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, String> entry = iter.next();
                // addRequestProperty appends, so a caller header whose name matches one set above
                // adds a second value rather than replacing it.
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        if (isPost) {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // Only POST honours followRedirects; with it false, a 3xx code reaches the subclass,
            // which follows Location itself. GET keeps the connection's default.
            conn.setInstanceFollowRedirects(request.followRedirects);
        } else {
            conn.setRequestMethod("GET");
        }
        return conn;
    }

    private String formatHttpDate(long time) {
        return HttpDateUtils.format(new Date(time));
    }

    /**
     * check if the path is in the storage directory
     *
     * @param path The path
     * @return true if the path is in the storage directory
     */
    protected boolean isInStorageDirectory(String path) {
        boolean result = false;

        if (!TextUtils.isEmpty(path)) {
            // Handle paths in the form "/+"
            path = path.replaceFirst("/+", "/");
            // A plain prefix test against the download cache, external storage and data
            // directories.
            if (path.startsWith(Environment.getDownloadCacheDirectory().toString()) ||
                    path.startsWith(Environment.getExternalStorageDirectory().toString()) ||
                    path.startsWith(Environment.getDataDirectory().toString())) {
                result = true;
            }
        }

        return result;
    }

    protected void copyHeaders(HttpURLConnection conn, List<String> srcKeys,
            Map<String, List<String>> dstHeaders) {
        // Cleared first, so the map holds only headers from this response.
        dstHeaders.clear();

        Map<String, List<String>> headers = conn.getHeaderFields();
        if (null != headers) {
            for (String key : srcKeys) {
                // skip null keys before Honeycomb
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && null == key) {
                    // A null key is passed over on releases before Honeycomb and looked up on
                    // later ones.
                    continue;
                }
                List<String> value = headers.get(key);
                // A missing or empty ETag falls back to Custom-ETag, whose values are still stored
                // under the ETag key.
                if ("ETag".equals(key) && (null == value || value.isEmpty())) {
                    value = headers.get("Custom-ETag");
                    if (DxConfig.VERBOSE) {
                        DxLog.debug("null ETag, then get Custom-ETag");
                    }
                }
                // Keys with no value are left out of the map.
                if (value != null && !value.isEmpty()) {
                    dstHeaders.put(key, value);
                }
            }
        }
    }

}
