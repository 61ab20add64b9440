package com.daldato.library.download;

import java.io.File;
import java.util.List;
import java.util.Map;

/** One HTTP request of the download engine, with what the engine learns while it runs. */
public class DownloadRequest {
    public final String url;
    /** The file the body goes to, or null to hand the body to the listener. */
    public final String path;
    public File file;
    public String redirectUrl;
    public String userAgent;
    public Map<String, String> headers;
    public boolean followRedirects = true;
    public int priority;
    public long contentLength;
    public long totalSize;
    /** 200 when done, an HTTP code or the engine's own code (195 no network, 9 error) otherwise. */
    public int status;
    public List<String> headerKeys;
    public Map<String, List<String>> responseHeaders;
    public String tag;
    public String extras;

    public DownloadRequest(String url) {
        this(url, null);
    }

    public DownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
        this.file = path == null ? null : new File(path);
    }
}
