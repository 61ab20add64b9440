/*
 * Lets the user pick images or videos from a media list and encrypt the selected ones. The
 * selection lives in the inherited adapter. If a lock is enabled, the encrypt button starts
 * encryption at once. Otherwise it first opens a lock-reset screen with request 303, and
 * onActivityResult starts encryption when that screen succeeds. Encryption runs as an EncryptTask
 * on FileEncryptor's executor behind a progress dialog. showEncryptFinished animates the encrypted
 * cells away and then shows a result dialog, reports stats, prunes the list and sets RESULT_OK.
 * The static mode fields written into MediaUtils here are global state that other screens read.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.duapps.antivirus.card.CardLoader;
import com.duapps.antivirus.card.EntranceType;
import com.evsavel.duprivacylock.PrivacyAdDialog;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.MediaListActivity;
import com.evsavel.duprivacylock.base.SettingsStore;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class CustomGalleryActivity extends MediaListActivity implements Refreshable {

	/**
	 * Stays non-null once encryption has started, and onEncryptClicked uses it to ignore any
	 * further encrypt clicks.
	 */
	ProgressDialog progressDialog;
	EncryptTask encryptTask;
	/**
	 * Set only for the all-videos entry action. It turns off the unlock check in isLockRequired
	 * and is passed on to the preview screen.
	 */
	boolean noVerifyPassword;
	/**
	 * The timer callback in showEncryptFinished can run after onDestroy, so showResultToast reads
	 * this flag before it shows a dialog.
	 */
	private boolean destroyed = false;
	View previewView;
	TextView previewText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileencrypt_gallery);
		TitleBar titleBar = TitleBar.create(this, R.id.title_bar).setLogoVisibility(true).setBackListener(this);

		// Global static state, read by MediaUtils.isImage and by the other fileencrypt screens.
		MediaUtils.operationMode = CryptAction.ENCRYPT;
		if ("com.evsavel.duprivacylock.allvideos".equals(getIntent().getAction())) {
			// The all-videos action switches the shared config to video and skips unlocking.
			// Otherwise the media config already stored in MediaUtils decides between the image
			// and video titles.
			MediaUtils.mediaState = new VideoMediaConfig();
			noVerifyPassword = true;
			needsUnlock = false;
			titleBar.setTitleRes(R.string.video_gallery_icon_name);
			titleBar.setLogoVisibility(false);
			
		} else {
			if (MediaUtils.isImage()) {
				titleBar.setTitleRes(R.string.fileenc_select_images_hint);
			} else {
				titleBar.setTitleRes(R.string.fileenc_select_video_hint);
			}
		}

		previewView = findViewById(R.id.preview);
		previewText = (TextView) findViewById(R.id.preview_text);
		setupViews();
		// Set after setupViews, so the adapter that setupViews prepares starts in multi-select
		// mode.
		adapter.selectionMode = true;
		// Preloads the ad card type that showResultToast later attaches to the result dialog.
		CardLoader.preloadAds(getCardType());
		
	}
	
	public EntranceType getCardType() {
	    // Reads the intent extras, not MediaUtils.mediaState. The media extra defaults to IMAGE
	    // and the inner extra picks inner or outer; for example, media VIDEO with inner true gives
	    // PRIVACY_INNER_VIDEO.
	    MediaType type = MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())];
	    return type == MediaType.IMAGE ? getIntent().getBooleanExtra("inner", false) ? 
	    EntranceType.PRIVACY_INNER_PICTURE : EntranceType.PRIVACY_OUTER_PICTURE : 
	    getIntent().getBooleanExtra("inner", false) ? EntranceType.PRIVACY_INNER_VIDEO : 
	    EntranceType.PRIVACY_OUTER_VIDEO;
	}

	@Override
	protected void onDestroy() {
		// cancel(false) lets a running step finish without interrupting it; AsyncTask then calls
		// onCancelled instead of onPostExecute.
		if (encryptTask != null) {
			encryptTask.cancel(false);
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		destroyed = true;
		super.onDestroy();
	}

	@Override
	protected void setupViews() {
		super.setupViews();
	}

	@Override
	public void updateEmptyState() {
		super.updateEmptyState();
		TextView noFileHint = (TextView) findViewById(R.id.no_file_hint);
		// Hides the bottom action bar and shows the empty hint for the current media type when the
		// list has no items.
		if (adapter.isEmpty()) {
			findViewById(R.id.bottom).setVisibility(View.INVISIBLE);
			if (MediaUtils.isImage()) {
				noFileHint.setText(getResources().getString(R.string.fileenc_no_image_hint));
			} else {
				noFileHint.setText(getResources().getString(R.string.fileenc_no_video_hint));
			}

		} else {
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		}

		// The OK, count and preview controls are enabled only while at least one item is selected.
		if (adapter.selectedItems.size() > 0) {
			adapter.countText.setEnabled(true);
			findViewById(R.id.ok).setEnabled(true);
			previewView.setEnabled(true);
			previewText.setEnabled(true);
		} else {
			adapter.countText.setEnabled(false);
			findViewById(R.id.ok).setEnabled(false);
			previewView.setEnabled(false);
			previewText.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the reset screen being cancelled without a changed flag: the user sees a failure
		// toast and stays on the list.
		if (requestCode == 303 && resultCode == RESULT_CANCELED && !SettingsStore.isChanged(getApplicationContext())){
			SettingsStore.setChanged(getApplicationContext(), false);
			if (MediaUtils.isImage()) {
				showToast(getResources().getString(R.string.privacy_pwd_fail_pic_toast));
			} else {
				showToast(getResources().getString(R.string.privacy_pwd_fail_video_toast));
			}

			return;
		}else if (requestCode == 303 && resultCode == RESULT_OK || SettingsStore.isChanged(getApplicationContext())) {
			// If no lock exists even after the reset screen, the flag is cleared and nothing is
			// encrypted.
			if (!LockManager.isLockEnabled()){
				SettingsStore.setChanged(AntivirusApp.getInstance(), false);
				return;
			}
			AntivirusApp.getInstance().setActive(false);
			startEncryption();
			if (MediaUtils.isImage()) {
				StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsssfp:" + LockManager.getStatsKey(), 1);
			} else {
				StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsssfv:" + LockManager.getStatsKey(), 1);
			}
			// Clears the flag so that a later activity result does not start encryption again.
			SettingsStore.setChanged(getApplicationContext(), false);
		}else if(requestCode == 303 && resultCode == RESULT_CANCELED ){
			if (MediaUtils.isImage()) {
				showToast(getResources().getString(R.string.privacy_pwd_fail_pic_toast));
			} else {
				showToast(getResources().getString(R.string.privacy_pwd_fail_video_toast));
			}
			finish();
		}
	}

	/**
	 * Snapshots the current selection into one MediaStoreItem per id, in SparseArray key order, and
	 * runs them on the shared encryptor executor.
	 */
	private void startEncryption() {
		SparseArray<MediaItem> items = adapter.selectedItems;

		MediaStoreItem[] shs = new MediaStoreItem[items.size()];
		for (int i = 0; i < items.size(); i++) {
			MediaItem item = items.valueAt(i);
			shs[i] = new MediaStoreItem(getApplicationContext(), item.id);
		}
		// This dialog subclass walks its whole window view tree after creation and sets every
		// TextView to 16sp.
		progressDialog = new ProgressDialog(this, R.style.dialogmsg) {
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				applyTextSize(getWindow().getDecorView());
			}

			private void applyTextSize(View view) {
				if (view instanceof ViewGroup) {
					ViewGroup group = (ViewGroup) view;
					int count = group.getChildCount();
					for (int i = 0; i < count; i++) {
						View child = group.getChildAt(i);
						applyTextSize(child);
					}
				} else if (view instanceof TextView) {
					((TextView) view).setTextSize(16);
				}
			}
		};
		progressDialog.setMessage(getString(R.string.fileenc_encrypt_wait));
		encryptTask = new EncryptTask(this, progressDialog);
		// The listener captures this final copy, so Cancel stops the task started here even if the
		// field is later replaced.
		final EncryptTask task = encryptTask;
		task.executeOnExecutor(FileEncryptor.executor, shs);
		// The dialog cannot be dismissed by touch or the back key, so the negative button is the
		// only way to cancel.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.fileenc_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				task.cancel(false);
			}
		});
		progressDialog.show();
	}

	public void onEncryptClicked(View v) {
		// Once encryption has started, further clicks are ignored.
		if (progressDialog != null) {
			return;
		}
		if (!LockManager.isLockEnabled()) {
			 startResetGuide();
		}else{
			 startEncryption();
		}

	}
	
	/**
	 * Opens the reset screen with titles for images or videos and records a stat. Its result comes
	 * back to onActivityResult as request 303.
	 */
	protected void startResetGuide(){
		if (!LockManager.isLockEnabled()){
			Intent intent = LockIntentFactory.createIntent(LockMode.RESET, this);
			Resources res = getResources();
    		if (MediaUtils.isImage()) {
    			intent.putExtra("self_title", res.getString(R.string.reset_guide_pic_title));
    			intent.putExtra("lock_title", res.getString(R.string.reset_guide_pic_content));
    			StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsfp:" + LockManager.getStatsKey(), 1);
            } else {
            	intent.putExtra("self_title", res.getString(R.string.reset_guide_video_title));
            	intent.putExtra("lock_title", res.getString(R.string.reset_guide_pic_content));
        		StatsReporter.getInstance(AntivirusApp.getInstance()).setValue("app_lock_antivirus", "alsfv:" + LockManager.getStatsKey(), 1);
            }
            startActivityForResult(intent, 303);
		}
	}

	@Override
	public void onRefresh() {
		finish();
	}

	/**
	 * count fills the format argument of the chosen message: the cancelled text, or the image or
	 * video finished text.
	 */
	void showEncryptFinished(final boolean cancelled, Integer count) {
		if (!isFinishing()) {

			final String message;
			if (cancelled) {
				message = String.format(getString(R.string.encrypt_cancelled_finished), count);
			} else if (MediaUtils.isImage()) {
				message = String.format(getString(R.string.images_encrypt_finished_ad_dialog), count);
			} else {
				message = String.format(getString(R.string.videos_encrypt_finished_ad_dialog), count);
			}

			// One Animation object with a single start time is shared by every removed cell, so
			// all of them fade together.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fileenc_listitem_remove);
			long st = AnimationUtils.currentAnimationTimeMillis();
			anim.setStartTime(st);
			for (int idx = 0; idx < listView.getChildCount(); idx++) {
				View view = listView.getChildAt(idx);
				GalleryViewHolder holder = (GalleryViewHolder) view.getTag();
				// Only grid rows of image cells are animated, and a row may hold up to columnCount
				// cells.
				if (holder.viewType != R.layout.fileencrypt_date_item_images) {
					continue;
				}
				boolean itemRemoved = false;
				for (int i = 0; i < adapter.columnCount; i++) {
					// A cell is animated only if it is visible and its check box is selected,
					// which marks the items that were just encrypted.
					if (holder.itemLayouts[i].getVisibility() == View.VISIBLE && holder.checkBoxes[i].isSelected()) {
						holder.itemLayouts[i].setAnimation(anim);
						holder.itemLayouts[i].invalidate();
						itemRemoved = true;
					}
				}

				if (itemRemoved) {
					// Invalidates the row holding the cells so that the newly attached animations
					// are drawn.
					View parent = (View) holder.itemLayouts[0].getParent();
					parent.invalidate();
				}
			}
			// The time left in the animation. For example, a start of 1000, a current time of 1030
			// and a duration of 300 give 270 ms. If the result is not positive, the delay falls
			// back to 100 ms.
			long wait = st - AnimationUtils.currentAnimationTimeMillis() + anim.getDuration();

			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Timer runs on its own thread, so it is cancelled to end that thread, and the
					// UI work is posted with runOnUiThread.
					timer.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							showResultToast(cancelled, message);

						}
					});
				}
			}, wait > 0 ? wait : 100);
		}
	}

	private void showResultToast(final boolean cancelled, final String message) {
		// The dialog is skipped if the activity was destroyed while the timer waited, but stats,
		// pruning and the result are still handled.
		if (!destroyed) {
			PrivacyAdDialog dialog = new PrivacyAdDialog(this);
			dialog.setMessage(Html.fromHtml(message));
			dialog.setAdCard(getCardType());
			dialog.show();
		}
		try {
			JSONObject json = new JSONObject();
			json.put("source", MediaUtils.isImage() ? "image" : "video");
			json.put("type", LockManager.getStatsKey());
			StatsReporter.getInstance(AntivirusApp.getInstance()).setJsonValue("add_success_toast", json);
		} catch (Exception e) {
		}
		pruneMissingItems();
		// Runs after pruneMissingItems has dropped the encrypted entries from the list.
		FileEncryptor.init(this);
		setResult(RESULT_OK);
	}

	public void onPreviewClicked(View v) {
		ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>(adapter.selectedItems.size());
		// Walks the selection from its end and keeps only the items the media list can still
		// resolve. Lookups that throw or return null are skipped.
		for (int i = adapter.selectedItems.size() - 1; i >= 0; --i) {

			MediaItem mediaItem = null;
			try {
				mediaItem = adapter.mediaList.getItem(adapter.selectedItems.valueAt(i).id);
			} catch (Exception e) {
			}
			if (mediaItem != null) {
				mediaItems.add(mediaItem);
			}
		}
		// If none of the selected items still exist, the stale selection is pruned and no preview
		// opens.
		if (mediaItems.isEmpty()) {
			pruneMissingItems();
			return;
		}
		// Sorts newest first by dateModified, then by larger id; for example, dates 200 and 100
		// put 200 first, and equal dates with ids 7 and 3 put 7 first.
		Collections.sort(mediaItems, new Comparator<MediaItem>() {
			@Override
			public int compare(MediaItem lhs, MediaItem rhs) {
				if (rhs.dateModified - lhs.dateModified != 0) {
					return (int) (rhs.dateModified - lhs.dateModified);
				}
				return rhs.id - lhs.id;
			}
		});
		int[] IDs = new int[mediaItems.size()];
		for (int i = 0; i < mediaItems.size(); i++) {
			IDs[i] = mediaItems.get(i).id;
		}
		Intent intent;
		if (MediaUtils.isImage()) {
			intent = new Intent(this, GallerySelectedPreviewActivity.class);
		} else {
			intent = new Intent(this, GalleryVideoSelectedPreviewActivity.class);
		}
		// The same id array is sent as both the full list and the selected ids.
		intent.putExtra("IDs", IDs);
		intent.putExtra("requestCode", 103);
		intent.putExtra("selectedIDs", IDs);
		intent.putExtra("action", CryptAction.ENCRYPT.ordinal());
		intent.putExtra("media", MediaUtils.mediaState.mediaType.ordinal());
		intent.putExtra("noVerifyPassword", noVerifyPassword);
		startActivityForResult(intent, 103);
	}

	@Override
	protected boolean isLockRequired() {
		// The all-videos entry never asks for unlock; every other entry follows needsUnlock.
		return noVerifyPassword ? false : needsUnlock;
	}

	@Override
	protected void onUnlockRequired() {
		// Opens the verify screen with a title for the current media type, using request code 300.
		Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY, this);
		Resources res = getResources();
		if (MediaUtils.isImage()) {
			intent.putExtra("verify_lock_title", res.getString(R.string.input_text_pic_new_password));
		} else {
			intent.putExtra("verify_lock_title", res.getString(R.string.input_text_video_new_password));
		}
		if (intent != null) {
			startActivityForResult(intent, 300);
		}
	}
}
