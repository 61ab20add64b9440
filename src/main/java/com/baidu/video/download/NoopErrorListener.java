/*
 * An error listener that holds its download task and ignores every error report.
 */
package com.baidu.video.download;

/**
 * 不做任何处理的监听器
 */
class NoopErrorListener implements DownloadErrorListener {
    final FileDownloadTask task;

    NoopErrorListener(final FileDownloadTask fileDownloadTask) {
        this.task = fileDownloadTask;
    }

    @Override
    public void onError(String downloadUrl) {
    }
}
