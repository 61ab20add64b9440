/*
 * Encrypts a batch of gallery items on a background thread through FileEncryptor.protectFile,
 * using the progress dialog's context. Then, on the UI thread, it dismisses the dialog, reports to
 * the gallery preview activity and stores fresh encrypted counts.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

class GalleryImageEncryptTask extends AsyncTask<MediaStoreItem, Integer, Integer> {

	final ProgressDialog progressDialog;
	/** GallerySelectedPreviewActivity, or ShareToHideActivity through ProtectFilesTask. */
	final Activity activity;

	GalleryImageEncryptTask(Activity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected Integer doInBackground(MediaStoreItem... items) {
		
		int count = 0;
		for (MediaStoreItem item : items) {
			if (isCancelled()) {
				break;
			}
			// Files are protected only in ENCRYPT mode. count grows for every item reached before
			// cancellation, so it can be larger than the number of files actually encrypted.
			if(MediaUtils.isEncryptMode()){
				FileEncryptor.protectFile(progressDialog.getContext(), item);
			}
			count ++;
		}
		return count;
	}
	
	@Override
	protected void onCancelled(Integer result) {
		onEncryptFinished(result);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onEncryptFinished(result);
	}
	
	protected void onEncryptFinished(Integer result) {
		if (!activity.isFinishing() && 
				progressDialog.isShowing()) {
			progressDialog.dismiss();
			((GallerySelectedPreviewActivity) activity).showEncryptResult(isCancelled(), result);
		}
		super.onPostExecute(result);
		MediaStoreUtil.saveEncryptedCounts(activity);
	}

}
