/*
 * Works off the main thread to turn one camera preview frame into a stored photo. The request
 * decodes and rotates the frame, the bitmap is compressed to WEBP at quality 85, and the bytes are
 * saved with the capture time, package name, name and 0 as the last value. A null frame saves
 * nothing, and any exception is logged and dropped. The request's PhotoDbHelper is closed at the
 * end whether or not the save succeeded.
 */
package com.evsavel.duprivacylock.lock.facecapture;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.duapps.antivirus.base.AntivirusApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class SaveRecordImageTask extends AsyncTask<Void, Void, Void> {
    final FaceCaptureRequest request;
    final byte[] data;
    final Camera.Size size;
    final long time;

    SaveRecordImageTask(FaceCaptureRequest request, final byte[] data, final Camera.Size size, final long time) {
        this.request = request;
        this.data = data;
        this.size = size;
        this.time = time;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            Bitmap frame = request.decodeFrame(data, size);
            if (frame != null) {
                frame = request.rotateBitmap(frame);

                frame.compress(Bitmap.CompressFormat.WEBP, 85,
                        baos);
                PhotoDbHelper photoDbHelper = new PhotoDbHelper(AntivirusApp.getInstance());
                request.photoDbHelper.savePhoto(photoDbHelper.getWritableDatabase(), time, request.packageName, request.name, baos.toByteArray(), 0L);
                photoDbHelper.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                baos.close();
                request.photoDbHelper.close();
            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        return null;
    }
}
