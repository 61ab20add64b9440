package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;

/**
 * Hides the items shared to ShareToHideActivity through the gallery's encrypt loop; unlike the
 * gallery, the finished message is shown after a cancel too, since the Cancel button has already
 * closed the dialog.
 */
class ProtectFilesTask extends GalleryImageEncryptTask {

    ProtectFilesTask(ShareToHideActivity activity, ProgressDialog progressDialog) {
        super(activity, progressDialog);
    }

    @Override
    protected void onEncryptFinished(Integer result) {
        if (!activity.isFinishing()) {
            progressDialog.dismiss();
            ((ShareToHideActivity) activity).showFinishedMessage(isCancelled(), result);
        }
        MediaStoreUtil.saveEncryptedCounts(activity);
    }
}
