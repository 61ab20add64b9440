/*
 * Grid screen that lists images or videos so they can be encrypted or decrypted. onCreate and
 * onResume read the action and media kind from intent extras into static MediaUtils state.
 * initViews sizes the grid cells from the screen width, sets up the shared image loader and the
 * MediaListAdapter, then starts loading. The adapter's selection and its grouped media list are
 * the state that every other method edits. Results from child screens with request codes 100 to
 * 103 reload the list, prune items that no longer resolve, or restore a selection passed back as
 * "selectedIDs". The screen is lock-protected, and onUnlockRequired opens the verify lock.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.base.AntivirusApp;
import com.evsavel.duprivacylock.base.BaseLockActivity;
import com.evsavel.duprivacylock.lock.LockIntentFactory;
import com.evsavel.duprivacylock.lock.LockManager;
import com.evsavel.duprivacylock.lock.LockMode;
import com.evsavel.duprivacylock.applist.StatsReporter;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class FileEncryptActivity extends BaseLockActivity {

	public static FileNameGenerator sharedMemoryCache;

	/**
	 * An MD5 file-name generator that names the disk-cache files; the same instance is handed to
	 * the adapter.
	 */
	public FileNameGenerator memoryCache;
	private ImageLoader imageLoader;

	protected ListView listView;
	View emptyView;
	View progressBar;

	MediaListAdapter adapter;

	/**
	 * Set in onCreate; it decides which empty-list stats key updateEmptyState reports.
	 */
	private boolean imageMode = true;

	/**
	 * Static, so initColumnCount computes it once per process and every later instance reuses it;
	 * 0 means not yet computed.
	 */
	static int columnCount = 0;

	private final void initColumnCount() {
		if (columnCount == 0) {
			columnCount = ColumnCalculator.getColumnCount(this);
		}
	}

	public void setItemSelected(View v, int position) {
		adapter.bindView(v, position);
	}

	public int getViewPosition(View v) {
		return adapter.getGroupIndex(v);
	}

	public int getViewState(View v) {
		return adapter.getDateGroupIndex(v);
	}

	public int getSectionCount() {
		return adapter.getGroupCount();
	}

	public View getHeaderView() {
		return adapter.createDateHeaderView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra holds a CryptAction ordinal and defaults to ENCRYPT; an ordinal outside the
		// enum makes the values() lookup throw ArrayIndexOutOfBoundsException.
		MediaUtils.operationMode = CryptAction.values()[getIntent()
				.getIntExtra("action", CryptAction.ENCRYPT.ordinal())];

		MediaType mediaType = MediaType.values()[getIntent().getIntExtra("media",
				MediaType.IMAGE.ordinal())];
		// Any media value other than IMAGE, FILE included, takes the video branch.
		if (mediaType == MediaType.IMAGE) {
			imageMode = true;
			MediaUtils.mediaState = new ImageMediaConfig();
			StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhpc", 1);
		} else {
			imageMode = false;
			MediaUtils.mediaState = new VideoMediaConfig();
			StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhvc", 1);
		}
	}

	@SuppressWarnings("deprecation")
	protected void initImageLoader(int gridItemSize) {
		try {
			memoryCache = new Md5FileNameGenerator();

			File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), ".privacyguard_cache");
			cacheDir.mkdir();

			// EXACTLY scaling with RGB_565 (2 bytes per pixel) keeps decoded thumbnails small, and
			// they are also kept in the memory cache.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).build();

            // One thread fewer than the number of cores, but at least one: 4 cores give 3 threads
            // and 1 core gives 1.
            int numThreads = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
			// Always evaluates to 2.
			int threadPriority = Math.max(2, 1);
			Log.d("initImageLoader", String.format(Locale.US, "numThreads=%d, threadPriority=%d", new Object[] { numThreads, threadPriority }));

            // LIFO serves the most recently requested cells first, disk copies are capped at one
            // grid cell, and decoding goes through VideoThumbnailDecoder so video files get frame
            // thumbnails.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
                    .threadPoolSize(numThreads)
                    .threadPriority(threadPriority)
                    .defaultDisplayImageOptions(options)
                    .diskCache(new UnlimitedDiskCache(cacheDir, null, memoryCache))
                    .diskCacheExtraOptions(gridItemSize, gridItemSize, null)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .imageDecoder(new VideoThumbnailDecoder(AntivirusApp.getInstance()))
                    .memoryCacheSizePercentage(20).build();
			// The loader comes from ImageLoaderHolder and is released again in onDestroy.
			imageLoader = ImageLoaderHolder.getInstance();

			imageLoader.init(config);
		} catch (Exception e) {
		}
	}

	/**
	 * With no progress bar, the current list is reloaded in place. With one, the window stops
	 * taking touches, the progress bar is shown and the selection is cleared while MediaLoadTask
	 * builds a new list on a single worker thread.
	 */
	void loadMedia() {
		if (progressBar == null) {
			adapter.mediaList.reload();
			adapter.notifyDataSetChanged();
		} else {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			emptyView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);

			adapter.selectedItems.clear();

			@SuppressWarnings("unchecked")
			MediaList mediaList = MediaList.createMediaList(getApplicationContext());
			MediaLoadTask lcl = new MediaLoadTask(this, mediaList);
			ExecutorService loadExecutor = Executors.newFixedThreadPool(1);
			lcl.executeOnExecutor(loadExecutor);
			// shutdown still lets the queued task run and frees the thread once it finishes.
			loadExecutor.shutdown();
		}
	}

	/**
	 * With no progress bar this only reloads. Otherwise a selected item is removed from its
	 * groups, the flat list and the selection when it is null, no longer found by id, or reported
	 * as a video id by MediaList.isVideoId.
	 */
	void removeMissingItems() {
		if (progressBar == null) {
			adapter.mediaList.reload();
			adapter.notifyDataSetChanged();
		} else {
			emptyView.setVisibility(View.GONE);
			// Walks backwards so that removeAt does not shift the indices still to be visited.
			for (int i = adapter.selectedItems.size() - 1; i >= 0; i--) {
				MediaItem item = adapter.selectedItems.valueAt(i);
				if (item == null ||
						adapter.mediaList.getItem(item.id) == null ||
						MediaList.isVideoId(getApplicationContext(), item.id)) {
					for (int j = adapter.mediaList.groups.size() - 1; j >= 0; j--) {
						if (adapter.mediaList.groups.get(j).items.remove(item)) {
							// seqNumber counts a group's selected items, so it drops by one for
							// each group that held the removed item.
							adapter.mediaList.groups.get(j).seqNumber--;
						}
					}
					adapter.mediaList.items.remove(item);
					adapter.selectedItems.removeAt(i);
				}
			}
			// Empty groups are removed, and the rest have itemCount reset to their remaining
			// items; for example, a group of 5 that lost 2 now reports 3.
			for (int i = adapter.mediaList.groups.size() - 1; i >= 0; i--) {
				if (adapter.mediaList.groups.get(i).items.size() == 0) {
					adapter.mediaList.groups.remove(i);
				} else {
					adapter.mediaList.groups.get(i).itemCount =
							adapter.mediaList.groups.get(i).items.size();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	protected void initViews() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point screenSize = new Point();
		display.getSize(screenSize);

		// densityScale is the pixel size of 1 dp.
		MediaUtils.densityScale = MediaUtils.dpToPx(this, 1.0F);
		initColumnCount();
		// Screen width is split into columnCount cells after taking off about 1.333 dp of spacing.
		// Example: 1080 px wide, density 3, 3 columns gives (1080 - 4) / 3 - 4, truncated to 354
		// px.
		int gridItemSize =
				(int)((screenSize.x - 1.333F * MediaUtils.densityScale) / columnCount
						- 1.333 * MediaUtils.densityScale);

		// The loader must exist before the adapter is built, because the adapter receives it.
		initImageLoader(gridItemSize);

		emptyView = findViewById(R.id.imgNoMedia);
		progressBar = findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.dateList);

		adapter = new MediaListAdapter(listView, columnCount, gridItemSize,
				imageLoader, memoryCache, (TextView) findViewById(R.id.decrypt));
		listView.setAdapter(adapter);


		// Every data change reruns updateEmptyState, so the empty view, preview button and count
		// text follow the list and the selection.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				updateEmptyState();
			}
		});

		// Pauses image loading while the list scrolls or flings.
		PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
		listView.setOnScrollListener(listener);

		loadMedia();
	}


	/**
	 * An empty list adds one stats count per call, to the image or the video key depending on
	 * imageMode.
	 */
	protected void updateEmptyState() {
		if (adapter.isEmpty()) {
			if (imageMode) {
				StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhpe", 1);
			} else {
				StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhve", 1);
			}
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// The preview view is enabled and clickable only while at least one item is selected.
		boolean hasItems = adapter.selectedItems.size() != 0;
		View previewView = findViewById(R.id.preview);
		if (previewView != null) {
			previewView.setEnabled(hasItems);
			previewView.setClickable(hasItems);
		}
		adapter.countText.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));
        listView.setFastScrollEnabled(false);
	}

	public void onBackClicked(View view) {
		finish();
	}

	/**
	 * Null or empty input leaves the current selection as it was. Ids that getItem cannot find are
	 * skipped. Example: a group holding ids 3, 5 and 8, with the selection {5, 8, 9}, gets a
	 * seqNumber of 2.
	 */
	void selectItems(int[] selectedIds) {
		if (selectedIds == null || selectedIds.length == 0) {
			return;
		}

		adapter.selectedItems.clear();
		for (int id : selectedIds) {
			MediaItem item = adapter.mediaList.getItem(id);
			if (item != null) {
				adapter.selectedItems.append(id, item);
			}
		}

		for (MediaGroup group : adapter.mediaList.groups) {
			// Every group is recounted against the new selection.
			int count = 0;
			for (MediaItem i : group.items) {
				if (adapter.selectedItems.get(i.id) != null) {
					count++;
				}
			}
			group.seqNumber = count;
		}
	}

	/**
	 * Zeroes every group's selected count along with the selection, so the two stay consistent.
	 */
	void clearSelection() {
		for (MediaGroup group : adapter.mediaList.groups) {
			group.seqNumber = 0;
		}
		adapter.selectedItems.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// Swaps in a new ImageMediaList for the current media type, then prunes selected items
			// against it.
			adapter.mediaList =
				new ImageMediaList(getApplicationContext(),
						MediaUtils.getMediaState().mediaType);
			removeMissingItems();
			break;

		case 102:
			// -1 is Activity.RESULT_OK. Selection mode ends and a freshly reloaded list replaces
			// the old one. Any other result reselects a returned "selectedIDs" array, if there is
			// one.
			if (resultCode == -1) {
				adapter.selectionMode = false;
				adapter.selectedItems.clear();
				adapter.mediaList =
					new ImageMediaList(getApplicationContext(),
							MediaUtils.getMediaState().mediaType);
				adapter.mediaList.reload();
			} else if (data != null && data.getIntArrayExtra("selectedIDs") != null) {
				int[] selectedIds = data.getIntArrayExtra("selectedIDs");
				selectItems(selectedIds);
			}
			adapter.notifyDataSetChanged();
			updateEmptyState();
			break;

        // Ids are appended exactly as getItem returns them, null included, and group seqNumbers
        // are left unchanged.
        case 101: {
            int[] selectedIds =
                    data == null ? null : data.getIntArrayExtra("selectedIDs");
            if (selectedIds == null) {
                break;
            }
            adapter.selectedItems.clear();

            MediaList list = adapter.mediaList;
            for (int id : selectedIds) {
                MediaItem item = list.getItem(id);
                adapter.selectedItems.append(id, item);
            }
            adapter.notifyDataSetChanged();
            updateEmptyState();
            break;
        }

		case 103:
			removeMissingItems();
			// 0 is Activity.RESULT_CANCELED, which reselects the returned ids after pruning; any
			// other result clears the selection.
			if (resultCode == 0) {
				int[] selectedIds =
						data == null ? null : data.getIntArrayExtra("selectedIDs");
				if (selectedIds != null) {
					selectItems(selectedIds);
				}
			} else {
				clearSelection();
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplied on every resume so that the static operationMode matches this activity's
		// intent again.
		MediaUtils.operationMode = CryptAction.values()[getIntent()
				.getIntExtra("action", CryptAction.ENCRYPT.ordinal())];
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImageLoaderHolder.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected boolean shouldLock() {
		return true;
	}

	@Override
	protected void onUnlockRequired() {
		// Opens the verify-mode lock screen under request 300. Its title and stats key are for
		// pictures or videos, chosen by MediaUtils.isImage().
		Intent intent = LockIntentFactory.createIntent(LockMode.VERIFY,
				FileEncryptActivity.this);
        Resources resources = this.getResources();
		if (MediaUtils.isImage()) {
			StatsReporter.getInstance(AntivirusApp.getInstance())
					.setValue("app_lock_antivirus",
							"alufp:" + LockManager.getStatsKeySuffix(),
							Integer.valueOf(1));
			intent.putExtra("verify_lock_title", resources.getString(R.string.input_text_pic_new_password));
		} else {
			StatsReporter.getInstance(AntivirusApp.getInstance())
					.setValue("app_lock_antivirus",
							"alufv:" + LockManager.getStatsKeySuffix(),
							Integer.valueOf(1));
			intent.putExtra("verify_lock_title", resources.getString(R.string.input_text_video_new_password));
		}
		if (intent != null) {
			startActivityForResult(intent, 300);
		}
	}
}
