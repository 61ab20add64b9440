package com.evsavel.duprivacylock.lock.facecapture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

/**
 * One break-in photo: the first preview frame of the front camera is stored, with the locked
 * app's package and name, in the break-in records.
 */
public class FaceCaptureRequest implements Camera.PreviewCallback {
    final String packageName;
    final String name;
    final PhotoDbHelper photoDbHelper;

    public FaceCaptureRequest(String packageName, String name, PhotoDbHelper photoDbHelper) {
        this.packageName = packageName;
        this.name = name;
        this.photoDbHelper = photoDbHelper;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        new SaveRecordImageTask(this, data, size, System.currentTimeMillis()).execute();
    }

    /** The preview frame (NV21) as a bitmap, or null. */
    Bitmap decodeFrame(byte[] data, Camera.Size size) {
        YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** The front camera's landscape frame turned upright for a portrait screen. */
    Bitmap rotateBitmap(Bitmap frame) {
        Matrix matrix = new Matrix();
        matrix.postRotate(270);
        return Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
    }
}
