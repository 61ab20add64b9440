package com.daldato.library.notify.download;

import android.content.Context;

import com.daldato.library.download.DownloadManager;
import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.notify.NotifyCore;

public class DownloadStarter {

    public static boolean startDownload(DownloadTask task) {

        if (DxConfig.DEBUG) {
            DxLog.debug("download task: " + task.toString());
        }

        Context context = NotifyCore.getContext();
        String path = DownloadPaths.buildSaveFilePath(task.uri, task.id);

        DownloadManager.getInstance().download(context, 73729, task.uri, "dianxin-notify", path, task.size, new DownloadCallback(context, task));
        return true;
    }
}
