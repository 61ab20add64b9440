package com.daldato.library.notify;

import android.content.Context;

import com.daldato.library.notify.model.NotifyItem;
import com.daldato.library.notify.util.FileNameUtils;
import com.daldato.library.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The pushed items known to this run, by id, and where their downloads end up. */
public final class NotifyCore {
    private static final Map<String, NotifyItem> items = new LinkedHashMap<String, NotifyItem>();

    private NotifyCore() {
    }

    public static Context getContext() {
        return NotifyManager.getContext();
    }

    public static NotifyItem getItem(String id) {
        synchronized (items) {
            return id == null ? null : items.get(id);
        }
    }

    public static void putItem(NotifyItem item) {
        synchronized (items) {
            items.put(item.id, item);
        }
    }

    public static void removeItem(String id) {
        synchronized (items) {
            items.remove(id);
        }
    }

    public static List<NotifyItem> getItems() {
        synchronized (items) {
            return new ArrayList<NotifyItem>(items.values());
        }
    }

    /** The final file of the item's download: complete/ID_NAME under the download directory. */
    public static String getTargetFilePath(String uri, String id) {
        NotifyItem item = getItem(id);
        boolean rom = item != null && item.downloadInfo != null && item.downloadInfo.isRom();
        File dir = StorageUtils.getDownloadDir(rom, "complete");
        dir.mkdirs();
        return new File(dir, id + "_" + FileNameUtils.fromUri(uri)).getAbsolutePath();
    }
}
