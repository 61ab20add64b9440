/*
 * A background task that recovers stored files one id at a time. Afterwards, on the UI thread, it
 * dismisses the progress dialog, reports the outcome to the preview activity and saves fresh
 * encrypted counts.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

class EncryptedImageRecoverTask extends AsyncTask<Integer, Integer, Integer> {

	final ProgressDialog progressDialog;
	/** EncryptedImageSelectedPreviewActivity, or PrivateImagesActivity through RecoverFilesTask. */
	final Activity activity;

	EncryptedImageRecoverTask(Activity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	protected Integer doInBackground(Integer... ids) {
		
		int count = 0;
		for (Integer id : ids) {
			if (isCancelled()) {
				Log.i("imageencrypt", "doInBackground: recover canncel by user");
				break;
			}
			Log.i("imageencrypt", "doInBackground, continue to recover file " + id);
			// Recovery runs only when the global operation mode is not ENCRYPT, but count rises
			// either way. The result therefore counts ids visited before cancellation, not files
			// recovered.
			if(!MediaUtils.isEncryptMode()){
				FileEncryptor.recoverById(activity, id);
			}
			count ++;
		}
		return count;
	}
	
	@Override
	protected void onCancelled(Integer result) {
		// Cancellation finishes through the same path as success. isCancelled() then tells
		// showDecryptResult which case it was.
		onRecoverFinished(result);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		onRecoverFinished(result);
	}
	
	protected void onRecoverFinished(Integer result) {
		if (!activity.isFinishing() && 
				progressDialog.isShowing()) {
			progressDialog.dismiss();
			((EncryptedImageSelectedPreviewActivity) activity).showDecryptResult(isCancelled(), result);
		}
		super.onPostExecute(result);
		MediaStoreUtil.saveEncryptedCounts(activity);
	}

}
