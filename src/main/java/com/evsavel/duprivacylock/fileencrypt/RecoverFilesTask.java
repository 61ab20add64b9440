package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Brings the selected vault items (MediaStore ids) back; a cancel stops between files and the
 * partial count is reported.
 */
class RecoverFilesTask extends AsyncTask<Integer, Void, Integer> {

    final PrivateImagesActivity activity;
    private final ProgressDialog progressDialog;

    RecoverFilesTask(PrivateImagesActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Integer doInBackground(Integer... ids) {
        int count = 0;
        for (Integer id : ids) {
            if (isCancelled()) {
                break;
            }
            if (FileEncryptor.recoverById(activity.getApplicationContext(), id)) {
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
            activity.animateRemoval(isCancelled(), result);
        }
        activity.progressDialog = null;
        activity.decryptTask = null;
        MediaStoreUtil.saveEncryptedCounts(activity);
    }
}
