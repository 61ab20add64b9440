package com.daldato.library.notify.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;
import com.daldato.library.notify.NotifyCore;
import com.daldato.library.notify.model.NotifyItem;
import com.daldato.library.util.StorageUtils;
import com.daldato.library.notify.util.FileNameUtils;

import java.io.File;
import java.io.IOException;
import java.util.Random;

public class DownloadPaths {

    public static Random random = new Random(SystemClock.uptimeMillis());

    /**
     * 构建用来保存下载数据的文件的绝对路径字串。
     */
    static String buildSaveFilePath(String uri, String id) {
        File dlPath = null;
        NotifyItem d = NotifyCore.getItem(id);
        boolean isRom = false;
        if (d != null && d.downloadInfo != null) {
            isRom = d.downloadInfo.isRom();
        }
        dlPath = StorageUtils.getDownloadDir(isRom, null);
        if (!dlPath.exists()) {
            dlPath.mkdirs();
        }

        File file = null;

        String fileName = FileNameUtils.fromUri(uri);
        file = new File(dlPath, fileName);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return file.getAbsolutePath();
    }

    /**
     * 下载结束时，最终的目标文件
     */
    static File getCompleteSaveFile(String uri, String id) {
        String fileName = NotifyCore.getTargetFilePath(uri, id);

        File targetFile = new File(fileName);

        if (DxConfig.DEBUG) {
            DxLog.debug("generateCompleteSaveFilePath fileName: " + targetFile.getAbsolutePath());
        }
        return targetFile;
    }

    public static String buildKey(String id, String uri) {
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(uri)) {
            return null;
        }
        return id + uri;
    }
}
