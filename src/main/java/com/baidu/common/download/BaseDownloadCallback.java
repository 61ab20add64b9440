/*
 * Routes download exceptions to onFailure with code -1 and the exception's message.
 */
package com.baidu.common.download;

public abstract class BaseDownloadCallback implements DownloadCallback<DownloadResult> {
    public BaseDownloadCallback() {
    }

    public void onException(Exception e, DownloadResult result) {
        this.onFailure(-1, e.getMessage());
    }
}
