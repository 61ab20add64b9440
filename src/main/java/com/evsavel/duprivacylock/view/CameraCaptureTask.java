package com.evsavel.duprivacylock.view;

import android.hardware.Camera;
import android.os.AsyncTask;

/**
 * Opens the camera facing the given way off the main thread, then hands it to the view, which
 * starts the preview once its surface is there.
 */
class CameraCaptureTask extends AsyncTask<Void, Void, Camera> {
    final FrontPhotoCaptureSurfaceView view;
    final int facing;
    volatile boolean running;

    CameraCaptureTask(FrontPhotoCaptureSurfaceView view, int facing) {
        this.view = view;
        this.facing = facing;
    }

    @Override
    protected Camera doInBackground(Void... params) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                try {
                    return Camera.open(i);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Camera camera) {
        running = false;
        if (camera == null) {
            return;
        }
        view.camera = camera;
        if (view.getHolder().getSurface() != null && view.getHolder().getSurface().isValid()) {
            view.surfaceCreated(view.getHolder());
        }
    }
}
