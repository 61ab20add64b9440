/*
 * Lazily creates one process-wide DownloadManagerImpl from the application context and returns it
 * as a FileLoader. The short enqueue overloads fill in defaults before calling the abstract
 * enqueue that the implementation provides: offset 0, count -1 and request id 0, then connect and
 * read timeouts of 5 each.
 */
package com.baidu.download;

import android.content.Context;

public abstract class FileLoader {
    private static FileLoader instance = null;

    /**
     * The method is synchronized, so concurrent first calls build only one instance.
     */
    public static synchronized FileLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerImpl(context.getApplicationContext());
        }
        return instance;
    }

    protected FileLoader() {
    }

    public void enqueue(Context context, String url, String hash, DownloadCallback callback) {
        enqueue(context, url, hash, callback, 0, -1, 0);
    }

    public void enqueue(Context context, String url, String hash,
            DownloadCallback callback, long offset, long count,
            int requestId) {
        enqueue(context, url, hash, callback, offset, count, requestId, 5, 5);
    }

    public abstract void enqueue(Context context, String url, String hash,
            DownloadCallback callback, long offset, long count,
            int requestId, int connectTimeout, int readTimeout);

}
