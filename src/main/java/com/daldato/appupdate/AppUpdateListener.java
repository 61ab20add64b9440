package com.daldato.appupdate;

import android.content.Context;

/** Told of the self-update's download, on the main thread. */
public interface AppUpdateListener {
    void onDownloadProgress(Context context, String versionName, long downloadedSize, long totalSize);

    void onProgress(Context context, long downloadedSize, long totalSize);

    void onDownloadFinished(Context context, String versionName, boolean success, int downloadId,
            String filename, int errorNum);
}
