/*
 * The video counterpart of the image recovery task. It decrypts files by id on a background thread
 * and stops early once cancelled. Afterwards it closes the progress dialog, shows the result in
 * the video preview activity and recounts encrypted items.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

class EncryptedVideoRecoverTask extends AsyncTask<Integer, Integer, Integer> {

	private final ProgressDialog progressDialog;
	final EncryptedVideoSelectedPreviewActivity activity;

	EncryptedVideoRecoverTask(EncryptedVideoSelectedPreviewActivity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected Integer doInBackground(Integer... ids) {

		int count = 0;
		for (Integer id : ids) {
			if (isCancelled()) {
				Log.i("videodecrypt", "doInBackground: recover canncel by user");
				break;
			}
			Log.i("videodecrypt", "doInBackground, continue to recover file " + id);
			if(!MediaUtils.isEncryptMode()){
				FileEncryptor.recoverById(activity, id);
			}
			count++;
		}
		return count;
	}

	@Override
	protected void onCancelled(Integer result) {
		onRecoverFinished(result);
	}

	@Override
	protected void onPostExecute(Integer result) {
		onRecoverFinished(result);
	}

	/**
	 * The result is shown only while the activity is not finishing and the dialog is still
	 * showing. The encrypted counts are saved in every case, both after completion and after
	 * cancellation.
	 */
	protected void onRecoverFinished(Integer result) {
		if (!activity.isFinishing() && 
				progressDialog.isShowing()) {
			progressDialog.dismiss();
			activity.showDecryptResult(isCancelled(), result);
		}
		super.onPostExecute(result);
		MediaStoreUtil.saveEncryptedCounts(activity);
		
	}

}
