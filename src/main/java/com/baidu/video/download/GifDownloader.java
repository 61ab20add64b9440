/*
 * Lazily created shared downloader for gif files. download queues a task tagged "gif" through the
 * Downloader base, passing false where VideoDownloader passes true. isDownloaded and getPath map a
 * URL to its local gif path through FileUtils. When the base reports all tasks done, the instance
 * is dropped, so the next nextTask call builds a fresh one.
 */
package com.baidu.video.download;

import com.baidu.scenery.helper.SceneryLog;

import java.io.File;

public class GifDownloader extends Downloader {

    private static GifDownloader instance;

    private GifDownloader() {
    }

    public static GifDownloader nextTask() {
        if (instance == null) {
            synchronized (VideoDownloader.class) {
                if (instance == null) {
                    instance = new GifDownloader();
                }
            }
        }
        return instance;
    }

    public void download(String packageName, String url, DownloadListener downloadListener) {
        enqueue(packageName, url, "gif", false, downloadListener);
    }

    /**
     * False when FileUtils gives no path for the URL, or when nothing exists at that path yet.
     */
    public boolean isDownloaded(String url) {
        String path = getPath(url);
        return path != null && new File(path).exists();
    }

    public String getPath(String url) {
        return FileUtils.getFilePath(url, "gif");
    }

    @Override
    protected void onAllTasksDone() {
        if (instance != null) {
            // Clearing the reference lets the next nextTask create a new downloader instead of
            // reusing this one.
            instance = null;
            SceneryLog.debug("GifDownloader", "destroyDownloader");
        }
    }
}
