package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Hides the items shared to ShareToHideActivity; a cancel stops between files and reports the
 * partial count.
 */
class ProtectFilesTask extends AsyncTask<MediaItem2, Void, Integer> {

    final ShareToHideActivity activity;
    private final ProgressDialog progressDialog;

    ProtectFilesTask(ShareToHideActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Integer doInBackground(MediaItem2... items) {
        int count = 0;
        for (MediaItem2 item : items) {
            if (isCancelled()) {
                break;
            }
            if (FileEncryptor.protectFile(activity.getApplicationContext(), item)) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer result) {
        onFinished(result);
    }

    @Override
    protected void onCancelled(Integer result) {
        onFinished(result);
    }

    private void onFinished(Integer result) {
        if (!activity.isFinishing()) {
            progressDialog.dismiss();
            activity.showFinishedMessage(isCancelled(), result);
        }
        MediaStoreUtil.saveEncryptedCounts(activity);
    }
}
