package com.duapps.antivirus.base;

/**
 * Receives progress values posted to a CommonDialog's handler as message 1.
 */
public interface ProgressListener {
    /**
     * Receives a progress update.
     *
     * @param progress The progress value.
     */
    void onProgress(int progress);
}
