package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;

/**
 * Brings the selected vault items (MediaStore ids) back through the preview's recover loop; the
 * list is updated after a cancel too, and the screen may start another recover afterwards.
 */
class RecoverFilesTask extends EncryptedImageRecoverTask {

    RecoverFilesTask(PrivateImagesActivity activity, ProgressDialog progressDialog) {
        super(activity, progressDialog);
    }

    @Override
    protected void onRecoverFinished(Integer result) {
        PrivateImagesActivity screen = (PrivateImagesActivity) activity;
        if (!screen.isFinishing()) {
            progressDialog.dismiss();
            screen.animateRemoval(isCancelled(), result);
        }
        screen.progressDialog = null;
        screen.decryptTask = null;
        MediaStoreUtil.saveEncryptedCounts(activity);
    }
}
