package com.torrobex.sdk;

/**
 * Receives the byte total of each finished download task.
 */
public interface DownloadTrafficListener {

    /**
     * @param totalBytes the total byte number downloaded by the current download task.
     */
    void onDownloadTaskEnded(long totalBytes);
}
