/*
 * Receives progress as a percent; CommonDialog's handler passes a message's arg1 here.
 */
package com.duapps.antivirus.handler;

public interface ProgressCallback {
    void onProgress(int percent);
}
