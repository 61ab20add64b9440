package com.d.emergency.download;

public interface DownloadListener {
    void onProgress(DownloadProgress progress);
}
