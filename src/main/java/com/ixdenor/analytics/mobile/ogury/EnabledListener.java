package com.ixdenor.analytics.mobile.ogury;

/**
 * Callback interface for MoatStatusManager.runWhenEnabled
 */
interface EnabledListener {
    /**
     * Called at once if enabled, otherwise later from onStatus on the main thread.
     */
    abstract void onEnabled();
}
