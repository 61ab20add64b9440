/*
 * Pages through encrypted images and lets the user decrypt or delete the one on screen. Either
 * action updates the stored encrypted counts, removes the image's id from the adapter and shows a
 * centered custom toast. It also sets RESULT_OK and closes the screen once no images remain.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.evsavel.duprivacylock.applist.StatsReporter;

public class EncryptedImagePreviewActivity extends PreviewActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup is skipped when the base onCreate has already finished the activity.
		if (!isFinishing()) {
			setContentView(R.layout.fileencrypt_activity_encrypted_preview);
			currentIndex = -1;
			setupViews();
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float offset, int offsetPixels) {}
			});
		}
	}

	/**
	 * Rebuilds mediaIds from the end, one element shorter, without imageId, and returns the new
	 * length. imageId must occur exactly once; for example, [4,7,9] without 7 gives [4,9] and
	 * returns 2.
	 */
	int removeImageId(int imageId) {
		int[] IDs = new int[adapter.mediaIds.length - 1];
		for (int i = adapter.mediaIds.length - 1, j = IDs.length - 1; i >= 0; --i) {
			if (adapter.mediaIds[i] != imageId) {
				IDs[j] = adapter.mediaIds[i];
				j--;
			}
		}
		adapter.mediaIds = IDs;
		adapter.notifyDataSetChanged();
		return IDs.length;
	}

	public void onDecryptClicked(View v) {
		StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhibprc", 1);
		// Resolves the item on the current pager page through the adapter's id array.
		MediaItem item = adapter.mediaSource.getItem(adapter.mediaIds[pager.getCurrentItem()]);
		// The saved counts are refreshed after recovery, so the stored totals match the remaining
		// encrypted files.
		FileEncryptor.recoverById(getApplicationContext(), item.id);
		MediaStoreUtil.saveEncryptedCounts(getApplicationContext());
		int left = removeImageId(item.id);
		String message = String.format(getString(R.string.fileenc_decrypt_finished), 1);
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		View view = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast, (ViewGroup) findViewById(R.id.layout_root));
		((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(message));
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		setResult(RESULT_OK);
		// When the last image has been decrypted, the screen closes, since the pager would be
		// empty.
		if (left == 0) {
			finish();
		}
	}

	public void onDeleteClicked(View v) {
		StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhibprdc", 1);
		// Deletion happens only after btnOK in the confirmation dialog; btnCancel just closes the
		// dialog.
		final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this);
		dialog.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnOK) {
					dialog.dismiss();
					MediaItem item = adapter.mediaSource.getItem(adapter.mediaIds[pager.getCurrentItem()]);
					// Removes the file by its id and path. After that the counts are saved and the
					// id is dropped from the pager in the same order as for decryption.
					MediaStoreUtil.deleteMediaFile(getApplicationContext(), item.id, item.path);
					MediaStoreUtil.saveEncryptedCounts(getApplicationContext());
					int left = removeImageId(item.id);
					String message = String.format(getString(R.string.fileenc_delete_finished), 1);
					Toast toast = new Toast(EncryptedImagePreviewActivity.this);
					toast.setDuration(Toast.LENGTH_SHORT);
					View view = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast, (ViewGroup) findViewById(R.id.layout_root));
					((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(message));
					toast.setView(view);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					setResult(RESULT_OK);
					if (left == 0) {
						finish();
					}
				} else if (v.getId() == R.id.btnCancel) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
}
