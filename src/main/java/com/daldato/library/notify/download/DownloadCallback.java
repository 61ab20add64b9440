package com.daldato.library.notify.download;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.daldato.library.download.DownloadListener;
import com.daldato.library.download.DownloadRequest;
import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.notify.NotifyCore;
import com.daldato.library.notify.NotifyEvent;
import com.daldato.library.notify.dispatcher.NotifyDispatcher;
import com.daldato.library.notify.dispatcher.TaskQueue;
import com.daldato.library.notify.manager.InstallManager;
import com.daldato.library.notify.model.NotifyItem;
import com.daldato.library.notify.stats.DownloadStats;
import com.daldato.library.notify.util.FileUtils;

import java.io.File;

/**
 * 单个任务回调Listener
 *
 */
class DownloadCallback implements DownloadListener {

    private TopicListenerRegistry listenerRegistry;

    private final Context context;
    private final DownloadTask task;
    private long lastReportTime;
    private long lastOffset;

    public DownloadCallback(Context context, DownloadTask task) {
        this.context = context;
        this.task = task;
        listenerRegistry = TopicListenerRegistry.getInstance();
    }


    @Override
    public void onStart(Context c, DownloadRequest request, long offset) {
        boolean ignore = "preload_bkg".equals(task.extras);

        if (!ignore) {
            if ("preload_file".equals(task.extras)) {
                DownloadStats.reportPreloadStart(task.id, task.uri);
            } else {
                DownloadStats.reportDownloadStart(task.id, task.uri);
            }
        }

    }

    @Override
    public void onProgress(Context c, DownloadRequest request, long offset) {
        reportProgress(request, task.id, offset);
    }

    @Override
    public void onComplete(Context c, DownloadRequest request, byte[] data) {
        if (DxConfig.DEBUG) {
            DxLog.debug("download info extras is : " + task.extras + ", uri is : " + task.uri);
        }
        if (request.status == 200) {
            request.status = copyCacheFile(c, request);
        }

        boolean ignore = "preload_bkg".equals(task.extras);

        if (!ignore && request.status == 200 && request.file != null) {
            PackageInfo info = c.getPackageManager().getPackageArchiveInfo(request.file.getAbsolutePath(), 0);
            if (info != null) {
                if ("preload_file".equals(task.extras)) {
                    DownloadStats.reportPreloadComplete(task.id, task.uri, info.packageName);
                } else {
                    DownloadStats.reportDownloadComplete(task.id, task.uri, info.packageName);
                }
            }
        }

        // Dequeue current task
        String triggler = DownloadPaths.buildKey(task.id, task.uri);
        boolean ok = false;
        if ("preload_bkg".equals(task.extras)
                || "preload_file".equals(task.extras)) {
            ok = TaskQueue.preloadQueue().dequeue(triggler);
            if (DxConfig.DEBUG) {
                DxLog.debug("dequeue preload success: " + ok);
            }
        } else {
            ok = TaskQueue.downloadQueue().dequeue(triggler);
            if (DxConfig.DEBUG) {
                DxLog.debug("dequeue download success: " + ok);
            }
        }

        handleInstallResult(c, request.status, task.id);

        NotifyDispatcher.getInstance().onDownloadComplete(request.status, task.extras, task.id);
    }

    private void reportProgress(DownloadRequest request, String id, long offset) {
        if (request.file != null) {
            long current = System.currentTimeMillis();
            if (((offset - lastOffset > 4096) && (current - lastReportTime > 1500)) || (offset == request.totalSize)) {
                NotifyEvent event = new NotifyEvent();
                event.id = id;
                event.topic = request.tag;
                event.path = request.file.getAbsolutePath();
                event.size = request.totalSize;
                event.offset = offset;
                event.extras = request.extras;
                event.status = (offset == request.totalSize) ? 200 : 192;
                listenerRegistry.onNotify(event);

                lastOffset = offset;
                lastReportTime = current;
            }
        }
    }

    private void handleInstallResult(Context context, int status, String id) {
        NotifyItem entry = NotifyCore.getItem(id);
        if (entry != null) {
            if (status == 200) {
                if (entry.isAutoInstall()) {
                    InstallManager.getInstance().install(entry);
                }
            }
        }
    }

    private int copyCacheFile(Context c, DownloadRequest request) {
        int status = 200;
        File cacheFile = request.file;
        request.file = DownloadPaths.getCompleteSaveFile(task.uri, task.id);

        if (cacheFile == null || request.file == null) {
            DxLog.debug("copy fail cacheFile=" + cacheFile + ", targetFile=" + request.file);
            status = 492;
        } else {
            try {
                boolean success = FileUtils.copyFile(cacheFile, request.file);
                if (success) {
                    status = 200;
                } else {
                    status = 492;
                }
            } catch (Throwable e) {
                if (DxConfig.DEBUG) {
                    e.printStackTrace();
                }
                status = 492;
            }

            if (status == 492) {
                request.file.delete();
            }
        }
        return status;
    }

}
