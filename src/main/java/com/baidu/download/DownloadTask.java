/*
 * Abstract Runnable whose public fields carry one download's request and result: URL and key, the
 * actual and expected response codes, body, stream or file, byte counts, cache headers, tag and
 * any error. Numeric fields start at -1 when the value is unknown, and expectedCode starts at HTTP
 * 200, the same as responseCode.
 */
package com.baidu.download;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class DownloadTask implements Runnable {

    public String key = null;
    public String url = null;
    public Exception error = null;
    public int responseCode =
        HttpURLConnection.HTTP_OK;
    public String body = "";
    public int expectedCode = responseCode;
    public InputStream stream = null;
    public File file = null;
    public long bytesRead = 0;
    public long totalBytes = 0;
    public long lastModified = -1;
    public String etag = null;
    public String contentType = null;
    public long expiresAt = -1;
    public long contentLength = -1;
    public long retryAfter = -1;
    public String tag = null;

}
