/*
 * Signals that a task should be tried again and works out how long to wait first, from an optional
 * Retry-After value plus random jitter drawn from the task.
 */
package com.daldato.library.download;

import com.daldato.library.dxbase.DxConfig;
import com.daldato.library.dxbase.DxLog;

/**
 * 下载失败需要重新开始下载时抛出该异常。
 */
public class RetryException extends Throwable {

    private static final long serialVersionUID = 1L;

    private String retryAfter = null;
    final DownloadTask task;

    public RetryException(DownloadTask task) {
        super();
        this.task = task;
    }

    public int getRetryDelay() {
        if (null != retryAfter) {
            try {
                if (DxConfig.VERBOSE) {
                    DxLog.debug("Retry-After :" + retryAfter);
                }
                // Read as seconds: below 30 becomes 30 and above 86400 becomes 86400, then 0 to 30
                // random seconds are added; e.g. "10" gives 30 to 60 seconds, returned as 30000 to
                // 60000 ms.
                int delay = Integer.parseInt(retryAfter);
                if (delay < 0) {
                    return 0;
                } else {
                    if (delay < 30) {
                        delay = 30; // Promote short delays to 30 seconds
                    } else if (delay > 86400) {
                        delay = 86400; // bounds the maximum delay allowed at 1 day
                    }
                    delay += task.random.nextInt(31);

                    return delay * 1000;
                }
            } catch (NumberFormatException ex) {
                if (DxConfig.DEBUG) {
                    DxLog.debug(ex.getMessage(), ex);
                }
            }
        }
        // No value, or one that does not parse, waits 3000 ms.
        return 3000;
    }
}
