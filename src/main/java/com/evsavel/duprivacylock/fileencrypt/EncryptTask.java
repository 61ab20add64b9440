/*
 * Encrypts a batch of MediaStore items off the UI thread for the gallery activity and returns how
 * many were processed. Work stops between items once the activity is finishing or the task is
 * cancelled. Both normal completion and cancellation end in handleResult, which reports to the
 * activity only while it is alive, then always clears the activity's dialog and task references
 * and saves the encrypted counts.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

class EncryptTask extends AsyncTask<MediaStoreItem, Void, Integer> {

    final CustomGalleryActivity activity;
    private final ProgressDialog progressDialog;

    EncryptTask(CustomGalleryActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Integer doInBackground(MediaStoreItem... params) {
        return encryptFiles(params);
    }

    protected void handleResult(Integer result) {
        super.onPostExecute(result);
        if (!activity.isFinishing()) {
            progressDialog.dismiss();
            Log.i("CustomGalleryActivity", "onPostExecute result : " + Integer.toString(result));
            activity.showEncryptFinished(isCancelled(), result);
        }

        // Cleared even when the activity is finishing, so it keeps no stale task or dialog.
        activity.progressDialog = null;
        activity.encryptTask = null;
        MediaStoreUtil.saveEncryptedCounts(activity);
    }

    protected void handleCancel(Integer result) {
        handleResult(result);
    }

    protected Integer encryptFiles(MediaStoreItem... params) {
        int processed = 0;

        for (MediaStoreItem param : params) {

            if (activity.isFinishing()) {
                // cancel(false) doesn't interrupt the thread; the isCancelled check just below
                // ends the loop before this item.
                cancel(false);
            }

            if (isCancelled()) {
                Log.i("CustomGalleryActivity", "doInBackground : decrypt canncel by user");
                break;
            } else {
                Log.i("CustomGalleryActivity", "doInBackground, continue to encrypt file " + param.getPath());
                if (MediaUtils.isEncryptMode()) {
                    activity.adapter.removePath(param.getPath());
                    FileEncryptor.protectFile(activity.getApplicationContext(), param);
                }
                // Counted even when encrypt mode is off and nothing was protected.
                ++processed;
            }
        }

        Log.i("CustomGalleryActivity", "doInBackground: processed count : " + Integer.toString(processed));
        return processed;
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    @Override
    protected void onCancelled(Integer result) {
        handleCancel(result);
    }
}
