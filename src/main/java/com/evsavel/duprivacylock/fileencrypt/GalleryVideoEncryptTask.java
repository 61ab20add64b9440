/*
 * The video counterpart of the gallery image encrypt task. It protects each MediaStoreItem in turn
 * and logs its path. It stops at the first cancellation check that fires, then reports the
 * processed count.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

class GalleryVideoEncryptTask extends AsyncTask<MediaStoreItem, Integer, Integer> {

	private final ProgressDialog progressDialog;
	final GalleryVideoSelectedPreviewActivity activity;

	GalleryVideoEncryptTask(GalleryVideoSelectedPreviewActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected Integer doInBackground(MediaStoreItem... items) {

		int count = 0;
		for (MediaStoreItem item : items) {
			// Cancellation is checked only between files, so a file already being protected
			// finishes before the loop exits.
			if (isCancelled()) {
				Log.i("videoencrypt", "doInBackground : decrypt canncel by user");
				break;
			}
			Log.i("videoencrypt", "doInBackground, continue to encrypt file " + item.getPath());
			if(MediaUtils.isEncryptMode()){
				FileEncryptor.protectFile(progressDialog.getContext(), item);
			}
			count++;
		}
		Log.i("videoencrypt", "doInBackground: processed count : " + Integer.toString(count));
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

	/**
	 * Runs for both normal completion and cancellation. showResultToast gets isCancelled() and the
	 * processed count. The encrypted counts are refreshed even when the activity is finishing.
	 */
	protected void onEncryptFinished(Integer result) {
		if (!activity.isFinishing() && 
				progressDialog.isShowing()) {
			progressDialog.dismiss();
			activity.showResultToast(isCancelled(), result);
		}
		super.onPostExecute(result);
		MediaStoreUtil.saveEncryptedCounts(activity);
	}

}
