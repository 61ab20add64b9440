package com.daldato.library.notify.manager;

import android.content.Context;
import android.content.Intent;

import com.daldato.library.notify.NotifyCore;
import com.daldato.library.notify.dispatcher.NotifyDispatcher;
import com.daldato.library.notify.model.NotifyItem;
import com.daldato.library.util.StorageUtils;

import java.io.File;

/** Hands a downloaded item's APK to the package installer. */
public final class InstallManager {
    private static final InstallManager INSTANCE = new InstallManager();

    private InstallManager() {
    }

    public static InstallManager getInstance() {
        return INSTANCE;
    }

    /** Starts the installer; a missing file or installer is told with a toast and gives false. */
    public boolean install(NotifyItem item) {
        Context c = NotifyCore.getContext();
        if (c == null || item == null || item.downloadInfo == null) {
            return false;
        }
        File apk = new File(NotifyCore.getTargetFilePath(item.downloadInfo.uri, item.id));
        try {
            if (!apk.exists()) {
                throw new IllegalStateException("no file " + apk);
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(StorageUtils.getShareableUri(c, apk), "application/vnd.android.package-archive");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            c.startActivity(i);
            return true;
        } catch (RuntimeException e) {
            NotifyDispatcher.getInstance().onInstallFailed();
            return false;
        }
    }
}
