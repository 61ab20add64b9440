package com.baidu.security.scansdk.localscan;

/**
 * Runs the upload on the network executor, off the main thread.
 */
class Task$1$1 implements Runnable {
    final Task$1 handler;

    Task$1$1(final Task$1 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Uses the handler's stored context rather than the task's own.
        LocalScanEngineUtil.uploadLocalScanResult(handler.context);
    }
}
