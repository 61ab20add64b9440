package com.d.emergency.download;

import android.content.Context;

import com.d.emergency.EmergencyManager;
import com.d.emergency.manager.DownloadManager;
import com.d.emergency.preference.EmergencyPreference;
import com.daldato.library.download.DownloadRequest;

import java.io.File;

/** Runs the emergency downloads on the library's download engine, keeping their state and telling the listeners. */
public final class DownloadTasks {
    private DownloadTasks() {
    }

    public static void enqueue(com.d.emergency.download.DownloadRequest request) {
        Context c = EmergencyManager.getInstance().getContext();
        if (c == null || request == null || request.url == null) {
            return;
        }
        final String url = request.url;
        final String path = FileUtils.resolveFile(url, null);
        new File(path).getParentFile().mkdirs();
        final DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.fileName = url;
        info.status = 190;
        DownloadManager.putDownloadInfo(info);
        com.daldato.library.download.DownloadManager.getInstance().download(c, 1, url, "emergency", path, 0,
                new com.daldato.library.download.DownloadListener() {
                    @Override
                    public void onStart(Context context, DownloadRequest r, long offset) {
                        update(info, 192, offset, r.totalSize);
                    }

                    @Override
                    public void onProgress(Context context, DownloadRequest r, long offset) {
                        update(info, 192, offset, r.totalSize);
                    }

                    @Override
                    public void onComplete(Context context, DownloadRequest r, byte[] body) {
                        long size = new File(path).length();
                        if (r.status == 200) {
                            EmergencyPreference.setDownloadCompleted(true);
                            update(info, 200, size, size);
                        } else {
                            update(info, r.status, info.currentBytes, info.totalBytes);
                        }
                    }
                });
    }

    static void update(DownloadInfo info, int status, long current, long total) {
        info.status = status;
        info.currentBytes = current;
        info.totalBytes = total;
        DownloadProgress p = new DownloadProgress();
        p.url = info.url;
        p.status = status;
        p.currentBytes = current;
        p.totalBytes = total;
        DownloadListenerRegistry.getInstance().dispatch(p);
    }
}
