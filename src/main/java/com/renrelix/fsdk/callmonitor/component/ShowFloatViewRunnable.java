/*
 * Hands the window's retryRunnable to its runTask method. The window uses this runnable as its
 * showRunnable.
 */
package com.renrelix.fsdk.callmonitor.component;

final class ShowFloatViewRunnable implements Runnable {
    final CallFloatWindow floatWindow;
    ShowFloatViewRunnable(CallFloatWindow callFloatWindow) {
        this.floatWindow = callFloatWindow;
    }
    @Override
    public final void run() {
        floatWindow.runTask(floatWindow.retryRunnable);
    }
}
