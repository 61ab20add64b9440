package com.d.emergency.manager;

import com.d.emergency.download.DownloadInfo;

import java.util.HashMap;
import java.util.Map;

/** The state of the emergency downloads of this run, by URL. */
public final class DownloadManager {
    private static final Map<String, DownloadInfo> infos = new HashMap<String, DownloadInfo>();

    private DownloadManager() {
    }

    public static DownloadInfo getDownloadInfo(String url) {
        synchronized (infos) {
            return url == null ? null : infos.get(url);
        }
    }

    public static void putDownloadInfo(DownloadInfo info) {
        synchronized (infos) {
            infos.put(info.url, info);
        }
    }
}
