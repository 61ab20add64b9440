package com.daldato.library.notify.model;

import org.json.JSONObject;

/**
 * One server-pushed item: a notification (title, content, url) and, optionally, an APK to
 * download (downloadInfo), installed on completion when autoInstall is set. Higher priority
 * first, then the newest.
 */
public class NotifyItem {
    public static class Meta {
        public long createTime;
    }

    public static class DownloadInfo {
        public String uri;
        public long size;
        public boolean rom;
        /** "preload_file" / "preload_bkg" for a preload, else null. */
        public String extras;

        public boolean isRom() {
            return rom;
        }
    }

    public String id;
    public int priority;
    public String title;
    public String content;
    public String url;
    public boolean autoInstall;
    public Meta meta = new Meta();
    public DownloadInfo downloadInfo;

    public boolean isAutoInstall() {
        return autoInstall;
    }

    /** The item of the server's JSON, or null when it has no id. */
    public static NotifyItem parse(JSONObject o) {
        String id = o.optString("id", null);
        if (id == null || id.isEmpty()) {
            return null;
        }
        NotifyItem item = new NotifyItem();
        item.id = id;
        item.priority = o.optInt("priority", 0);
        item.title = o.optString("title", "");
        item.content = o.optString("content", "");
        item.url = o.optString("url", null);
        item.autoInstall = o.optBoolean("autoInstall", false);
        item.meta.createTime = o.optLong("createTime", 0);
        JSONObject d = o.optJSONObject("download");
        if (d != null && d.optString("uri", null) != null) {
            item.downloadInfo = new DownloadInfo();
            item.downloadInfo.uri = d.optString("uri");
            item.downloadInfo.size = d.optLong("size", 0);
            item.downloadInfo.rom = d.optBoolean("rom", false);
            item.downloadInfo.extras = d.optString("extras", null);
        }
        return item;
    }
}
