package com.evsavel.duprivacylock.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1: takes the next preview frame without focusing (no auto focus, or it failed).
 */
class CaptureTimeoutHandler extends Handler {
    final FrontPhotoCaptureSurfaceView view;

    CaptureTimeoutHandler(FrontPhotoCaptureSurfaceView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && view.camera != null) {
            view.camera.setOneShotPreviewCallback(view);
        }
    }
}
