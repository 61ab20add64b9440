/*
 * Callback that receives a URL; FileDownloadTask calls it whenever its download finishes.
 */
package com.baidu.video.download;

public interface DownloadErrorListener {
    public void onError(String url);
}
