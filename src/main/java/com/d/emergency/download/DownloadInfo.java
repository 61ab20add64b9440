package com.d.emergency.download;

/** What is known of a URL's download: the file name, status (190 queued, 192 running, 200 done) and sizes. */
public class DownloadInfo {
    public String url;
    public String fileName;
    public int status;
    public long currentBytes;
    public long totalBytes;
}
