package com.daldato.library.download;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.dxbase.IoUtils;
import com.daldato.library.dxbase.NetworkUtils;
import com.daldato.library.dxbase.SignUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * A GET of the download engine. With a path the body goes to that file, resumed with Range and
 * If-Match (the ETag kept in the store) after a broken attempt; without one the body is handed to
 * the listener. Network errors, 503 and redirects are retried up to three times, as PostTask does.
 */
class GetTask extends DownloadTask {
    private final DownloadListener listener;

    GetTask(Context context, DownloadRequest request, DownloadListener listener) {
        super(context, request);
        this.listener = listener;
    }

    @Override
    protected void execute() {
        store.putInt("nf", 0);
        store.putInt("rc", 0);
        while (true) {
            try {
                get();
                break;
            } catch (RetryException ex) {
                int nfcount = store.getInt("nf", 3);
                if (nfcount >= 3) {
                    request.status = 9;
                    listener.onComplete(context, request, null);
                    return;
                }
                store.putInt("nf", nfcount + 1);
                try {
                    Thread.sleep(ex.getRetryDelay());
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } catch (HttpStatusException ex) {
                if (DxConfig.DEBUG) {
                    DxLog.debug("get failed " + ex.getStatusMessage(), ex);
                }
                request.status = ex.getStatusCode();
                listener.onComplete(context, request, null);
                break;
            }
        }
    }

    private void get() throws HttpStatusException, RetryException {
        if (!NetworkUtils.isNetworkAllowed()) {
            throw new HttpStatusException(195, "no allow network");
        }
        File file = request.file;
        boolean resumable = file != null && file.exists() && !TextUtils.isEmpty(store.getString("het"));
        resumeOffset = resumable ? file.length() : 0;
        listener.onStart(context, request, resumeOffset);
        HttpURLConnection conn = null;
        try {
            conn = openConnection(context, request, false);
            int code = conn.getResponseCode();
            switch (code) {
                case 200:
                    resumeOffset = 0;
                    // fall through
                case 206:
                    String etag = conn.getHeaderField("ETag");
                    store.putString("het", etag == null ? "" : etag);
                    long length = conn.getContentLength();
                    request.totalSize = length < 0 ? request.contentLength : resumeOffset + length;
                    if (request.headerKeys != null && request.responseHeaders != null) {
                        copyHeaders(conn, request.headerKeys, request.responseHeaders);
                    }
                    readBody(conn, file);
                    return;
                case 304:
                case 416:
                    if (file != null && file.length() > 0) {
                        finish(null);
                        return;
                    }
                    store.putString("het", "");
                    throw new RetryException(this);
                case 412:
                    store.putString("het", "");
                    throw new RetryException(this);
                case 301:
                case 302:
                case 303:
                case 307:
                    redirect(conn);
                    throw new RetryException(this);
                case 503:
                    throw new RetryException(this);
                default:
                    throw new HttpStatusException(code, "get error");
            }
        } catch (IOException e) {
            if (DxConfig.DEBUG) {
                DxLog.debug("get connection failed", e);
            }
            throw new RetryException(this);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void redirect(HttpURLConnection conn) throws HttpStatusException {
        int count = store.getInt("rc", 0);
        String location = conn.getHeaderField("Location");
        if (count >= 5 || location == null) {
            throw new HttpStatusException(8, "too many redirects");
        }
        try {
            String base = request.redirectUrl != null ? request.redirectUrl : request.url;
            request.redirectUrl = new URI(base).resolve(new URI(location)).toString();
        } catch (URISyntaxException e) {
            throw new HttpStatusException(9, "bad redirect " + location);
        }
        store.putInt("rc", count + 1);
    }

    private void readBody(HttpURLConnection conn, File file) throws IOException {
        String enc = conn.getContentEncoding();
        InputStream in = conn.getInputStream();
        if (enc != null && enc.contains("gzip")) {
            in = new GZIPInputStream(in);
        } else if (enc != null && enc.contains("deflate")) {
            in = new InflaterInputStream(in);
        }
        try {
            if (file == null) {
                finish(IoUtils.readFully(in));
                return;
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file, resumeOffset > 0);
            long offset = resumeOffset;
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    offset += n;
                    listener.onProgress(context, request, offset);
                }
            } finally {
                IoUtils.closeQuietly(out);
            }
            if (request.totalSize <= 0) {
                request.totalSize = offset;
            }
            finish(null);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    private void finish(byte[] body) {
        request.status = 200;
        store.remove(SignUtils.sign(request.url));
        listener.onComplete(context, request, body);
    }
}
