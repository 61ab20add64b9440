/*
 * Uploads local scan results on a worker thread, using the Context of the ScanEventHandler that
 * queued it after a task ended.
 */
package com.baidu.security.scansdk.localscan;

class ResultUploadRunnable implements Runnable {
    final ScanEventHandler handler;

    ResultUploadRunnable(final ScanEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        LocalScanEngineUtil.uploadLocalScanResult(handler.context);
    }
}
