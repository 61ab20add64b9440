/*
 * Lazily created shared downloader for video files. download queues a task tagged "video" through
 * the Downloader base, passing true where GifDownloader passes false. isDownloaded checks whether
 * the file exists at the path FileUtils derives from the URL. When the base reports that all tasks
 * are done, the instance is cleared, so nextTask builds a new one.
 */
package com.baidu.video.download;

import com.baidu.scenery.helper.SceneryLog;

import java.io.File;

public class VideoDownloader extends Downloader {

    private static final boolean logEnabled = SceneryLog.isEnabled();

    private static VideoDownloader instance;

    private VideoDownloader() {
    }

    public static VideoDownloader nextTask() {
        if (instance == null) {
            synchronized (VideoDownloader.class) {
                if (instance == null) {
                    instance = new VideoDownloader();
                }
            }
        }
        return instance;
    }

    public void download(String packageName, String url, DownloadListener listener) {
        enqueue(packageName, url, "video", true, listener);
    }

    public boolean isDownloaded(String url) {
        // A null path, meaning FileUtils could not derive a location, counts as not downloaded.
        String path = FileUtils.getFilePath(url, "video");
        return path != null && new File(path).exists();
    }

    @Override
    protected void onAllTasksDone() {
        if (instance != null) {
            // The next nextTask call will construct a new downloader instead of reusing this one.
            instance = null;
            if (logEnabled) {
                SceneryLog.debug("SDKGrid", "VideoDownloaderdestroyDownloader");
            }
        }
    }

}
