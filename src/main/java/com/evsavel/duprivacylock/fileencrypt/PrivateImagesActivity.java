/*
 * Shows the user's encrypted images or videos, with MediaUtils.isImage() choosing which, and acts
 * on the items picked in selection mode. The edit button toggles selection mode, and
 * updateEmptyState re-syncs the bottom bars, action buttons and title count after every change.
 * Decrypt runs RecoverFilesTask in the background behind a modal progress dialog; animateRemoval
 * then animates the chosen cells and shows the result toast. Delete runs in place after a confirm
 * dialog, and preview opens a separate activity with the selected ids. The static
 * MediaUtils.operationMode is set to DECRYPT on create and on every resume, and each user action
 * records a StatsReporter event whose key depends on image or video mode.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.Refreshable;
import com.duapps.antivirus.base.TitleBar;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.base.MessageBoxDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists encrypted images or videos, depending on MediaUtils.isImage(), and lets the user
 * decrypt, delete or preview the selected items.
 */
public class PrivateImagesActivity extends FileEncryptActivity
{
	/**
	 * Static, so the tap timestamp and count are shared by every instance and survive activity
	 * recreation; onEditClicked uses them to detect a burst of rapid taps.
	 */
	static long lastTapTime = 0;
	static int tapCount = 0;

	private TitleBar titleBar;
	private View decryptButton;
	private View deleteButton;
	private View previewButton;
	private View bottomAdd;
	private View bottomEdit;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fileencrypt_activity_private_images);

		titleBar = TitleBar.create(this, R.id.title_bar)
				.setTitle("Protected Image").setLogoVisibility(true)
				.setBackListener(new Refreshable() {

					@Override
					public void onRefresh() {
						onBackPressed();
					}

				})
				.setEditButton(R.drawable.ic_action_edit,
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
								onEditClicked(view);
							}
				});

		// Set before initViews runs; onResume sets it again each time the activity returns to the
		// foreground.
		MediaUtils.operationMode = CryptAction.DECRYPT;

		decryptButton = findViewById(R.id.decrypt);
		deleteButton = findViewById(R.id.delete);
		previewButton = findViewById(R.id.preview);
		bottomAdd = findViewById(R.id.bottom_add);
		bottomEdit = findViewById(R.id.bottom_edit);

		// In video mode the empty-state icon and prompt are swapped for video ones; image mode
		// keeps the layout's own.
		if (!MediaUtils.isImage())
		{
			ImageView imageView = (ImageView) findViewById(R.id.no_privacy_image);
			imageView.setImageResource(R.drawable.no_video_icon);

			TextView textView = (TextView) findViewById(R.id.no_item_prompt);
			textView.setText(getString(R.string.fileenc_no_protected_video));
		}

		initViews();
	}

	/**
	 * Re-derives all bar, button and title state from the adapter, so it is called after every
	 * selection, reload or delete.
	 */
	@Override
	protected void updateEmptyState()
	{
		super.updateEmptyState();

		if (adapter.isEmpty())
		{
			bottomAdd.setVisibility(View.VISIBLE);
			bottomEdit.setVisibility(View.INVISIBLE);

			View listView = findViewById(R.id.dateList);
			listView.setVisibility(View.GONE);

			titleBar.hideEdit();
			// An emptied list forces selection mode off, so the list starts in normal mode once
			// items appear again.
			adapter.selectionMode = false;
		}
		else
		{
			bottomAdd.setVisibility(View.VISIBLE);

			View listView = findViewById(R.id.dateList);
			listView.setVisibility(View.VISIBLE);

			titleBar.showEdit();
			if (adapter.selectionMode)
			{
				bottomAdd.setVisibility(View.INVISIBLE);
				bottomEdit.setVisibility(View.VISIBLE);
			}
			else
			{
				bottomEdit.setVisibility(View.INVISIBLE);
				bottomAdd.setVisibility(View.VISIBLE);
			}
		}

		// The action buttons work only while at least one item is selected.
		if (adapter.selectedItems.size() > 0)
		{
			decryptButton.setClickable(true);
			deleteButton.setEnabled(true);
			previewButton.setEnabled(true);
		}
		else
		{
			decryptButton.setClickable(false);
			deleteButton.setEnabled(false);
			previewButton.setEnabled(false);
		}

		if (adapter.selectionMode)
		{
			titleBar.setEditIcon(R.drawable.correct_bg, false);
		}
		else
		{
			titleBar.setEditIcon(R.drawable.ic_action_edit, false);
		}

		if (MediaUtils.isImage())
		{
			TextView textView = (TextView) findViewById(R.id.title);
			// countEncryptedItems returns an array; index 0 holds the image count shown here and
			// index 1 the video count.
			textView.setText(String.format(getString(R.string.fileenc_private_image),
					MediaStoreUtil.countEncryptedItems(this)[0]));
		}
		else
		{
			TextView textView = (TextView) findViewById(R.id.title);
			textView.setText(String.format(getString(R.string.fileenc_private_video),
					MediaStoreUtil.countEncryptedItems(this)[1]));
		}
	}

	/**
	 * Opens the gallery picker in ENCRYPT mode for the current media type, with request code 100,
	 * and passes on the "inner" extra from the launching intent, which defaults to false.
	 */
	public void onBtnAddClicked(View view)
	{
		Intent intent = new Intent(this, PinnedCustomGalleryActivity.class);
		intent.putExtra("action", CryptAction.ENCRYPT.ordinal());
		intent.putExtra("media", MediaUtils.mediaState.mediaType.ordinal());
		intent.putExtra("inner", getIntent().getBooleanExtra("inner", false));

		// The stats key depends on two things: image or video mode, and whether the list is empty.
		if (MediaUtils.isImage())
		{
			if (adapter.isEmpty())
			{

				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp",
						"fhpeac",
						1);
			}
			else
			{
				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp",
						"fhpac",
						1);
			}
		}
		else
		{
			if (adapter.isEmpty())
			{

				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp",
						"fhvaec",
						1);
			}
			else
			{
				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp",
						"fhvac",
						1);
			}

		}

		startActivityForResult(intent, 100);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getMenuInflater();
		// The debug menu is shown only when onEditClicked registers and opens it after a rapid tap
		// burst.
		inflater.inflate(R.menu.fileenc_menu_debug, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled;

		switch (item.getItemId())
		{
		case R.id.fix:
			MediaUtils.cleanMediaEntries(this);
			handled = true;
			break;
		default:
			handled = super.onContextItemSelected(item);
		}

		return handled;
	}

	/**
	 * Tap counting: a tap within 1000 ms of the previous one increments tapCount, and a slower tap
	 * resets it to 0 without counting itself. For example, seven quick taps give counts 0,1,...,6,
	 * so the seventh opens the menu. Every tap also toggles selection mode, including that seventh
	 * one.
	 */
	public void onEditClicked(View view) {

		long tapTime = SystemClock.uptimeMillis();
		// 1秒以内の連続タップはカウントアップ
		if (tapTime - lastTapTime < 1000) {
			tapCount++;

			lastTapTime = tapTime;
		} else {
			tapCount = 0;
		}

		// 7回連続タップ
		if (tapCount >= 6) {
			// メニューを扱うためにコンテキストメニューを登録
			registerForContextMenu(view);

			// メニュー表示
			openContextMenu(view);

			tapCount = 0;
		}

		// Stored on every tap, so each gap is measured from the tap just before.
		lastTapTime = tapTime;
		adapter.selectionMode = !adapter.selectionMode;
		if (adapter.selectionMode) {
			if (MediaUtils.isImage()) {
				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp", "fhpec", 1);
			} else {
				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp", "fhvec", 1);
			}
		} else {
			if (MediaUtils.isImage()) {
				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp", "fhpeec", 1);
			} else {
				StatsReporter.getInstance(getApplicationContext())
						.addValue("fhp", "fhveec", 1);
			}
			// Leaving selection mode drops the current selection, so no hidden selection carries
			// over.
			clearSelection();
		}
		adapter.notifyDataSetChanged();
}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * While progressDialog is non-null, onDecryptClicked ignores further clicks, so only one
	 * decrypt runs at a time.
	 */
	ProgressDialog progressDialog;
	RecoverFilesTask decryptTask;
	public void onDecryptClicked(View view)
	{
		if (progressDialog == null)
		{
			// The ids of the selected MediaItems become the task's varargs parameters.
			SparseArray<MediaItem> checkedItems = adapter.selectedItems;
			Integer[] checked = new Integer[checkedItems.size()];
			for (int i = 0; i < checkedItems.size(); i++)
				checked[i] = checkedItems.valueAt(i).id;

			if (MediaUtils.isImage())
			{
				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp",
						"fhprc",
						1);
			}
			else
			{
				StatsReporter.getInstance(getApplicationContext()).addValue(
						"fhp",
						"fhvrc",
						1);
			}

			// Subclassed so that, once onCreate has built the dialog's views, every TextView in
			// its window is set to 16 sp text.
			progressDialog = new ProgressDialog(PrivateImagesActivity.this, R.style.dialogmsg)
			{
				@Override
				protected void onCreate(Bundle savedInstanceState)
				{
					super.onCreate(savedInstanceState);
					setTextSizeRecursive(getWindow().getDecorView());
				}

				// Recurses through each ViewGroup and changes only leaf TextViews.
				private void setTextSizeRecursive(View view)
				{
					if (view instanceof ViewGroup)
					{
						ViewGroup viewGroup = (ViewGroup) view;
						int kids = viewGroup.getChildCount();
						for (int i = 0; i < kids; i++)
						{
							setTextSizeRecursive(viewGroup.getChildAt(i));
						}
					}
					else if (view instanceof TextView)
					{
						((TextView) view).setTextSize(16.0f);
					}
				}
			};

			progressDialog.setMessage(getString(R.string.fileenc_decrypt_wait));

			decryptTask = new RecoverFilesTask(this, progressDialog);
			final RecoverFilesTask task = decryptTask;
			// The task starts on FileEncryptor.executor before the dialog is configured and shown.
			task.executeOnExecutor(FileEncryptor.executor, checked);

			// Back and outside touches cannot close the dialog, so the Cancel button is the only
			// way to stop the task.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// cancel(false) does not interrupt the worker; the running task has to
							// notice the cancellation itself.
							task.cancel(false);
						}
					});
			progressDialog.show();
		}
	}

	/**
	 * Picks the cancelled or finished message with the count, animates the selected cells out, and
	 * shows the toast only after the animation ends.
	 */
	void animateRemoval(final boolean cancelled, int countDecrypted)
	{
		final String message = cancelled
				? String.format(getString(R.string.decrypt_canncelled_finished), countDecrypted)
				: String.format(getString(R.string.fileenc_decrypt_finished), countDecrypted);

		// A single Animation is shared by every removed cell, and its start time is pinned to now
		// so all cells move in step.
		final Animation safInAnimation = AnimationUtils.loadAnimation(this, R.anim.fileenc_listitem_remove);
		long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
		safInAnimation.setStartTime(currentAnimationTimeMillis);

		for (int i = 0; i < listView.getChildCount(); i++)
		{
			View view = listView.getChildAt(i);
			GalleryViewHolder ivh = (GalleryViewHolder) view.getTag();

			// Only image-row layouts hold item cells; rows of any other view type are skipped.
			if (ivh.viewType == R.layout.fileencrypt_date_item_images)
			{
				boolean dirty = false;
				for (int j = 0; j < adapter.columnCount; j++)
				{
					// Only the visible, selected cells among the row's columnCount slots are
					// animated.
					if (ivh.itemLayouts[j].getVisibility() == View.VISIBLE && ivh.checkBoxes[j].isSelected())
					{
						ivh.itemLayouts[j].setAnimation(safInAnimation);
						ivh.itemLayouts[j].invalidate();
						dirty = true;
					}
				}
				if (dirty)
					((View) ivh.itemLayouts[0].getParent()).invalidate();
			}
		}

		// The delay is the animation's duration minus the time already spent in the loop. For
		// example, a 300 ms animation with 20 ms spent gives 280 ms.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				// Cancelling inside the single run ends the Timer's background thread, and the UI
				// work is posted back through runOnUiThread.
				timer.cancel();
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						showResultToast(cancelled, message);
					}
				});
			}
		}, safInAnimation.getDuration() - AnimationUtils.currentAnimationTimeMillis() + currentAnimationTimeMillis);
	}

	/**
	 * Shows the message, parsed as HTML, in a centered custom toast, with the info icon used only
	 * when the run was cancelled. It then reloads the list, clears the selection, refreshes all
	 * state, re-initialises FileEncryptor and reports RESULT_OK.
	 */
	private void showResultToast(final boolean cancelled, String message)
	{
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		View layout = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast,
				(ViewGroup) findViewById(R.id.layout_root));

		TextView textView = (TextView) layout.findViewById(R.id.textView);
		textView.setText(Html.fromHtml(message));

		MediaUtils.setImageResourceIf(layout, R.id.imageView, R.drawable.toast_info, cancelled);

		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		adapter.mediaList.reload();
		clearSelection();
		adapter.notifyDataSetChanged();
		updateEmptyState();
		FileEncryptor.init(this);

		setResult(RESULT_OK);
	}

	/**
	 * Asks for confirmation, then deletes every selected file on the UI thread.
	 */
	public void onDeleteClicked(View view)
	{
		final DeleteConfirmDialog dialog = new DeleteConfirmDialog(this);
		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btnOK) {
					dialog.dismiss();

					SparseArray<MediaItem> checkedItems = adapter.selectedItems;
					// The count is read before clearSelection empties the same SparseArray.
					int delCount = checkedItems.size();
					for (int i = 0; i < checkedItems.size(); i++)
					{
						MediaItem item = checkedItems.valueAt(i);
						MediaStoreUtil.deleteMediaFile(getApplicationContext(), item.id, item.path);
					}

					// The stored encrypted counts are saved after all deletions, before the list
					// is reloaded and redrawn.
					MediaStoreUtil.saveEncryptedCounts(getApplicationContext());
					adapter.mediaList.reload();
					clearSelection();
					adapter.notifyDataSetChanged();
					updateEmptyState();

					// show the result
					String message = String.format(getString(R.string.fileenc_delete_finished), delCount);

					Toast toast = new Toast(PrivateImagesActivity.this);
					toast.setDuration(Toast.LENGTH_SHORT);

					View layout = getLayoutInflater().inflate(R.layout.fileencrypt_images_encrypted_toast,
							(ViewGroup) findViewById(R.id.layout_root));

					TextView textView = (TextView) layout.findViewById(R.id.textView);
					textView.setText(Html.fromHtml(message));

					toast.setView(layout);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (v.getId() == R.id.btnCancel) {
					dialog.dismiss();
				}
			}
		});

		dialog.show();
	}

	@Override
	public void onResume()
	{
		MediaUtils.operationMode = CryptAction.DECRYPT;
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Cancels any running decrypt task and dismisses the dialog so the window does not outlive the
	 * activity.
	 */
	@Override
	protected void onDestroy()
	{
		if (decryptTask != null)
		{
			decryptTask.cancel(false);
		}

		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// 選択モードの場合、通常モードに遷移する
			if (adapter.selectionMode) {
				onEditClicked(findViewById(R.id.edit));

				return true;
			}
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Walks itemsById in its own key order and keeps the selected ids, filling an array sized by
	 * the selection count. The same array is sent as both "IDs" and "selectedIDs", with 102 as the
	 * extra request code and the result request code.
	 */
	public void onPreviewClicked(View view)
	{
		int[] selectedIDs = new int[adapter.selectedItems.size()];
		int i = 0;
		for (int id : ((ImageMediaList) adapter.mediaList).itemsById.keySet())
		{
			if (adapter.selectedItems.get(id) != null)
				selectedIDs[i++] = id;
		}

		Intent intent;
		if (MediaUtils.isImage())
		{
			StatsReporter.getInstance(getApplicationContext()).addValue(
					"fhp",
					"fhppec",
					1);
			intent = new Intent(this, EncryptedImageSelectedPreviewActivity.class);
		}
		else
		{
			StatsReporter.getInstance(getApplicationContext()).addValue(
					"fhp",
					"fhvpec",
					1);
			intent = new Intent(this, EncryptedVideoSelectedPreviewActivity.class);
		}

		intent.putExtra("IDs", selectedIDs);
		intent.putExtra("requestCode", 102);
		intent.putExtra("selectedIDs", selectedIDs);
		intent.putExtra("action", CryptAction.DECRYPT.ordinal());
		intent.putExtra("media", MediaUtils.mediaState.mediaType.ordinal());

		startActivityForResult(intent, 102);
	}

	/**
	 * Shows a static info dialog that any click dismisses.
	 */
	public void onInfoClicked(View view) {
		final MessageBoxDialog dialog = new MessageBoxDialog(this, R.string.fileenc_info_title,
				R.string.fileenc_info_message);

		dialog.setClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
