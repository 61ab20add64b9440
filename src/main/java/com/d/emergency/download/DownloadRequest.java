package com.d.emergency.download;

public class DownloadRequest {
    public String url;
}
