package com.d.emergency.download;

/** Progress of one emergency download: status 192 running, 200 done, anything else failed. */
public class DownloadProgress {
    public String url;
    public int status;
    public long currentBytes;
    public long totalBytes;
}
