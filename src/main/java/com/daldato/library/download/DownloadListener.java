package com.daldato.library.download;

import android.content.Context;

/** Told of a request's start, progress (bytes so far) and end (request.status; the body when no file was given). */
public interface DownloadListener {
    void onStart(Context context, DownloadRequest request, long offset);

    void onProgress(Context context, DownloadRequest request, long offset);

    void onComplete(Context context, DownloadRequest request, byte[] body);
}
