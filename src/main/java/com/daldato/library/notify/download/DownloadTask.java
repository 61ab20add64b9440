package com.daldato.library.notify.download;

/**
 * 维护了一条下载任务至少需要包含的信息
 *
 */
public final class DownloadTask {

    public String uri;
    public String id;
    public long size;
    public String allowedNetworkTypes;
    public String extras;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("notify id: ").append(id);
        builder.append(", uri: ").append(uri);
        builder.append(", size: ").append(size);
        builder.append(", allowedNetworkTypes: ").append(allowedNetworkTypes);
        builder.append(", extras: ").append(extras);
        return builder.toString();
    }
}
