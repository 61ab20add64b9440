/*
 * Callbacks for one download: a start, progress for each chunk, then success, failure with a
 * status code, or cancellation, each carrying the bytes received.
 */
package com.baidu.video.download;

public interface DownloadListener {
    public void onStart(String url);

    public void onSucceed(String key, String url, String path, long downloadedSize);

    public void onFailed(String url, int reson, long downloadedSize);

    public void onProgress(String url, int readSize, long downloadSize, long totalSize);

    public void onCanceled(String url, long downloadedSize);
}
