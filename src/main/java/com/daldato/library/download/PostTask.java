/*
 * Sends a POST body and reports the response to a listener, retrying after network and retryable
 * server failures. execute resets the "nf" failure and "rc" redirect counters in the per-URL
 * store, then loops on post. post opens the connection, writes the body and maps the HTTP response
 * to an internal code: 1 for success, 7 for retry, 8 or 9 for failure. A 7 or an IOException
 * becomes a RetryException, which execute answers by waiting and trying again while under three
 * counted failures. Any other code becomes an HttpStatusException whose code reaches the listener
 * as request.status with a null body.
 */
package com.daldato.library.download;

import android.content.Context;
import android.text.TextUtils;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.IoUtils;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.dxbase.NetworkUtils;
import com.daldato.library.dxbase.SignUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class PostTask extends DownloadTask {
    /**
     * taskRequest and taskContext hold the same objects as the inherited request and context.
     */
    private final DownloadRequest taskRequest;
    private final Context taskContext;
    private final byte[] body;
    private final DownloadListener listener;

    PostTask(Context context, byte[] body, DownloadRequest request,
             DownloadListener listener) {
        super(context, request);
        taskContext = context;
        taskRequest = request;
        // The request's content length becomes the body size in bytes, overwriting any value
        // already set.
        taskRequest.contentLength = body.length;
        this.listener = listener;
        this.body = body;
    }

    private void post(DownloadRequest request, byte[] body, DownloadListener listener)
            throws HttpStatusException, RetryException {
        if (DxConfig.DEBUG) {
            DxLog.debug("start post " + request.url);
        }
        if (!NetworkUtils.isNetworkAllowed()) {
            // 195 goes straight to the listener without any retry.
            throw new HttpStatusException(195, "no allow network");
        }

        HttpURLConnection conn = null;
        try {
            // 开始网络连接
            conn = openConnection(taskContext, request, true);
            // A write failure throws HttpStatusException 9 and ends the task without retry, unlike
            // an IOException from opening the connection or reading the response.
            writeBody(conn, body);
            int statusCode = handleResponse(conn, request, listener);
            // 7: retryable failure, 1: success
            if (statusCode == 7) {
                throw new RetryException(this);
            }
            // statusCode here is the internal code, so the listener later sees 8 or 9 as status,
            // not the HTTP code.
            if (statusCode != 1) {
                throw new HttpStatusException(statusCode, "post error");
            }
        } catch (IOException e) {
            if (DxConfig.DEBUG) {
                DxLog.debug("HttpURLConnection connect failed", e);
            }
            throw new RetryException(this);
        } finally {
            if (conn != null) {
                // The connection is released on every path, including retries and failures.
                conn.disconnect();
            }
        }
    }

    private void writeBody(HttpURLConnection conn, byte[] postData) throws HttpStatusException {
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(conn.getOutputStream());
            dos.write(postData);
            dos.flush();
        } catch (Throwable e) {
            if (DxConfig.DEBUG) {
                DxLog.debug("HttpURLConnection sendPost failed", e);
            }
            throw new HttpStatusException(9, "sendPost error");
        } finally {
            IoUtils.closeQuietly(dos);
        }
    }

    private int readResponse(HttpURLConnection conn, DownloadRequest request,
                             DownloadListener listener) {
        // 7 stays the result unless a stream is read to the end, so a read error or a null stream
        // asks for a retry.
        int ret = 7;
        if (null != request.headerKeys && null != request.responseHeaders) {
            copyHeaders(conn, request.headerKeys, request.responseHeaders);
        }
        String enc = conn.getContentEncoding();

        InputStream inputStream = null;
        try {
            inputStream = conn.getInputStream();
            if (null != inputStream) {
                // Decoding follows Content-Encoding, e.g. "gzip" wraps a GZIPInputStream; any
                // other value reads the bytes as sent.
                if (null != enc && enc.contains("gzip")) {
                    inputStream = new GZIPInputStream(inputStream);
                } else if (null != enc && enc.contains("deflate")) {
                    inputStream = new InflaterInputStream(inputStream);
                }
                byte[] body = IoUtils.readFully(inputStream);
                ret = 1;

                // A 206 reply is reported as 200 as well.
                request.status = 200;
                listener.onComplete(taskContext, request, body);
                // The key named by the URL's signature is removed from the store only after the
                // listener returns.
                store.remove(SignUtils.sign(request.url));
            }
        } catch (IOException e) {
            // a read failure is reported as retryable
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        return ret;
    }

    private int handleResponse(HttpURLConnection conn, DownloadRequest request,
                               DownloadListener listener) throws IOException {
        int statusCode = conn.getResponseCode();
        if (DxConfig.DEBUG) {
            int nfcount = store.getInt("nf", 3);
            DxLog.debug("received response for " + conn.getURL() + " statusCode=" + statusCode
                    + " retryTime=" + nfcount);
        }
        // save lastmod
        store.putLong("tln", conn.getLastModified());

        switch (statusCode) {
            case 200:
            case 206:
                return readResponse(conn, request, listener);
            case 503:
                return handleServiceUnavailable(conn);
            case 301:
            case 302:
            case 303:
            case 307:
                // 重定向的加载
                return handleRedirect(conn, request);
            case 416:
                // 没有启动resume的网络问题导致文件被破坏：重新启动并清除etag
                return handleNotModified(request);
            // A 412 with no stored token cannot be cured by dropping If-Match, so it fails with 9;
            // with a token, the token is cleared and the request retried.
            case 412:
                // 如果是412(precondition failed)错误，重新下载，并且清除etag
                if (TextUtils.isEmpty(store.getString("het"))) {
                    return handleFailureCode(statusCode);
                } else {
                    return handleNotModified(request);
                }
            default:
                return handleFailureCode(statusCode);
        }
    }

    /**
     * Location is resolved against the URL that answered, an earlier redirect's if any. The count
     * under "rc" stops redirects at 5, and a missing Location retries without counting.
     */
    private int handleRedirect(HttpURLConnection conn, DownloadRequest request) {
        // Check the redirect count
        final String keyName = "rc";
        final int defValue = 0;
        final int maxRedirectCount = 5;
        int redirectionCount = store.getInt(keyName, defValue);
        // Reaching 5 gives 8, which post turns into an HttpStatusException that ends the task.
        if (redirectionCount >= maxRedirectCount) {
            return 8;
        }

        String location = conn.getHeaderField("Location");
        if (null != location) {
            if (DxConfig.VERBOSE) {
                DxLog.debug("Location :" + location);
            }
            try {
                String base = null != request.redirectUrl ? request.redirectUrl : taskRequest.url;
                // Relative locations resolve against the base path, e.g. base path /x/y with
                // Location ../z gives /z.
                String uriString = new URI(base).resolve(new URI(location)).toString();
                request.redirectUrl = uriString;
            } catch (URISyntaxException ex) {
                if (DxConfig.VERBOSE) {
                    DxLog.warn("Couldn't resolve redirect URI " + location + " for " + taskRequest.url);
                }
                request.redirectUrl = null;
                return 9;
            }
            store.putInt(keyName, redirectionCount + 1);
        }
        // Each 7 from a redirect also becomes a RetryException, so it uses one of the three "nf"
        // retries and waits before the next request.
        return 7;
    }

    private int handleNotModified(DownloadRequest request) {
        // An empty token makes configureConnection leave out If-Match on the next attempt.
        store.putString("het", "");
        return 7;
    }

    private int handleFailureCode(int statusCode) {
        if (DxConfig.DEBUG) {
            DxLog.debug("Download failed for other responses:" + statusCode);
        }
        return 9;
    }

    private int handleServiceUnavailable(HttpURLConnection conn) {
        if (DxConfig.DEBUG) {
            DxLog.debug("Got HTTP response code 503");
        }
        return 7;
    }

    @Override
    protected void execute() {
        // Both counters start at 0 for each run, and the store keeps them between attempts within
        // it.
        store.putInt("nf", 0);
        store.putInt("rc", 0);
        while (true) {
            try {
                post(taskRequest, body, listener);
                break;
            } catch (RetryException ex) {
                // we  should allow a limited number of network failures
                int maxFail = 3;
                // Trace: nf goes 0, 1, 2, 3 over three retries; a fourth RetryException finds 3
                // and returns, so the body is sent at most four times and the listener is not
                // called.
                int nfcount = store.getInt("nf", maxFail);
                if (nfcount < maxFail) {
                    int delay = ex.getRetryDelay();
                    store.putInt("nf", nfcount + 1);

                    if (DxConfig.DEBUG) {
                        DxLog.debug("Retry post " + nfcount + " times", ex);
                    }
                    try {
                        // The sleep runs on the task's looper thread, so later queued tasks wait
                        // too.
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // retry right away
                    }
                    continue;
                } else {
                    return;
                }
            } catch (HttpStatusException ex) {
                if (DxConfig.DEBUG) {
                    DxLog.debug("post Failed " +  ex.getStatusMessage(), ex);
                }
                // The code on the exception, e.g. 195, 8 or 9, becomes the status the listener
                // reads.
                taskRequest.status = ex.getStatusCode();
                listener.onComplete(taskContext, taskRequest, null);
                break;
            }
        }
    }
}
