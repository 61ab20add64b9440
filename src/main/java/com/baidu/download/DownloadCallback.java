package com.baidu.download;

import java.util.concurrent.Future;

/**
 * Receives the outcome of downloads queued through FileLoader, identified by requestId and task.
 */
public interface DownloadCallback {

    public void onTaskFinished(int requestId,
            DownloadTask task);

    public void onTaskFailed(int requestId,
            DownloadTask task);

    /**
     * Gives the callback the Future of a submitted task.
     */
    public void track(Future<?> future);

    /**
     * @param requestId the request identifier
     * @return true if the request is in-flight, false otherwise.
     */
    public boolean isActive(int requestId);

    /**
     * @param task the DownloadTask
     * @return true if the request is in the waiting queue, false otherwise.
     */
    public boolean isQueued(DownloadTask task);

    /**
     * @param url
     * @param tag
     * @param requestId
     * @return true if the request is already in local cache
     */
    public boolean isCached(String url,
            final String tag,
            final int requestId);

    /**
     * cancel the request
     *
     * @param task
     */
    public boolean cancel(DownloadTask task);

    /**
     * totalRead and totalContentSize are byte counts for the given url.
     */
    public void onProgress(String url, long totalRead, long totalContentSize);
}
