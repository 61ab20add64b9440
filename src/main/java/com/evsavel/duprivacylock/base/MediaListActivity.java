/*
 * Lists images or videos in date groups for encryption or decryption. The mode comes from the
 * "action" and "media" intent extras and is stored in static MediaUtils fields. setupViews must
 * run after a layout with the expected view ids is set. It sizes thumbnails, configures the image
 * loader, builds the MediaListAdapter and starts loading through refreshList and LoadMediaTask.
 * Selection lives in adapter.selectedItems, keyed by item id, together with per-group seqNumber
 * counts. onActivityResult re-syncs the list and the selection when child screens return.
 */
package com.evsavel.duprivacylock.base;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.duapps.antivirus.R;
import com.duapps.antivirus.compat.DeviceCompat;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.evsavel.duprivacylock.applist.StatsReporter;
import com.evsavel.duprivacylock.fileencrypt.ColumnCalculator;
import com.evsavel.duprivacylock.fileencrypt.CryptAction;
import com.evsavel.duprivacylock.fileencrypt.ImageLoaderHolder;
import com.evsavel.duprivacylock.fileencrypt.ImageMediaConfig;
import com.evsavel.duprivacylock.fileencrypt.ImageMediaList;
import com.evsavel.duprivacylock.fileencrypt.MediaGroup;
import com.evsavel.duprivacylock.fileencrypt.MediaItem;
import com.evsavel.duprivacylock.fileencrypt.MediaList;
import com.evsavel.duprivacylock.fileencrypt.MediaListAdapter;
import com.evsavel.duprivacylock.fileencrypt.MediaType;
import com.evsavel.duprivacylock.fileencrypt.MediaUtils;
import com.evsavel.duprivacylock.fileencrypt.VideoMediaConfig;
import com.evsavel.duprivacylock.fileencrypt.VideoMediaList;
import com.evsavel.duprivacylock.fileencrypt.VideoThumbnailDecoder;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MediaListActivity extends BaseLockActivity {
    /**
     * Thin delegates to the adapter's group and header helpers for callers that only hold this
     * activity.
     */
    public int getPosition(View view) {
        return adapter.getGroupIndex(view);
    }
    public int getChildIndex(View view) {
        return adapter.getDateGroupIndex(view);
    }
    public void selectItem(View view, int position) {
        adapter.bindView(view, position);
    }
    public int getSectionCount() {
        return adapter.getGroupCount();
    }
    public View getHeaderView() {
        return adapter.createDateHeaderView();
    }
    /**
     * These stay null until setupViews. refreshList and pruneMissingItems treat a null
     * progressView as a cue to reload synchronously.
     */
    View noMediaView;
    View progressView;
    protected ListView listView;
    private boolean isImageMode = true;
    /**
     * Holds the MD5 file name generator built in initImageLoader and handed to the adapter.
     */
    public com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator memoryCache;
    public MediaListAdapter adapter;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * Static, so it is computed once per process and reused by every later instance, even if the
     * screen width has changed since.
     */
    private static int columnCount = 0;

    private final void computeColumnCount() {
        if (columnCount == 0) {
            columnCount = ColumnCalculator.calculate(this);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Defaults to ENCRYPT when the extra is absent. A value outside the CryptAction ordinals
        // throws from values()[].
        int requestedAction = getIntent().getIntExtra("action", CryptAction.ENCRYPT.ordinal());
        MediaUtils.operationMode = CryptAction.values()[requestedAction];

        // Any media ordinal other than IMAGE picks the video config and the "fhvc" counter.
        if (MediaType.values()[getIntent().getIntExtra("media", MediaType.IMAGE.ordinal())] == MediaType.IMAGE) {
            isImageMode = true;
            MediaUtils.mediaState = new ImageMediaConfig();
            StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhpc", 1);

        } else {
            isImageMode = false;
            MediaUtils.mediaState = new VideoMediaConfig();
            StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhvc", 1);

        }
    }

    /**
     * Any exception during setup is caught and ignored, so imageLoader can stay null, and the
     * adapter then receives null.
     */
    protected void initImageLoader(int imageSize) {
        try {
            memoryCache = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator();
            File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(getBaseContext(), ".privacyguard_cache");
            cacheDir.mkdir();

            com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .build();

            // The pool keeps one core free but has at least one thread: 4 cores give 3 threads, 1
            // core gives 1. Priority is NORM_PRIORITY 5 minus 3, which is 2.
            int numThreads = Math.max(Runtime.getRuntime().availableProcessors() - 1, 1);
            int threadPriority = Math.max(Thread.NORM_PRIORITY - 3, 1);

            Logger.logDebug("initImageLoader",
                    String.format(Locale.US, "numThreads=%d, threadPriority=%d", numThreads, threadPriority));

            com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(getBaseContext())
                    .threadPoolSize(numThreads)
                    .threadPriority(threadPriority)
                    .defaultDisplayImageOptions(options)
                    .diskCacheExtraOptions(imageSize, imageSize, null)
                    .tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
                    .imageDecoder(new VideoThumbnailDecoder(AntivirusApp.getInstance()))
                    .memoryCacheSizePercentage(20)
                    .build();
            imageLoader = ImageLoaderHolder.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    void refreshList() {
        // No progress view means setupViews has not run or the layout lacks the bar, so the
        // current list is reloaded in place on the UI thread.
        if (progressView == null) {
            // no progress view: reload synchronously
            adapter.mediaList.reload();
            adapter.notifyDataSetChanged();
        } else {
            // Touches are blocked while loading; LoadMediaTask.onLoaded clears the flag when done.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            noMediaView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            // Old selections are dropped because their ids may not exist in the freshly loaded
            // list.
            adapter.selectedItems.clear();

            MediaList loader = MediaList.createMediaList(getApplicationContext());

            if (DeviceCompat.supportsParallelTasks()) {
                // A single-thread executor is created for this one task. shutdown lets the queued
                // task finish, after which the thread ends.
                ExecutorService loadExecutor = Executors.newFixedThreadPool(1);
                new LoadMediaTask(this, loader).executeOnExecutor(loadExecutor);
                loadExecutor.shutdown();
            } else {
                // Fallback path, using AsyncTask's default executor.
                new LoadMediaTask(this, loader).execute();
            }
        }
    }

    /**
     * Drops selected items that are gone and recounts groups without a full reload, unless there
     * is no progress view.
     */
    public void pruneMissingItems() {
        if (progressView == null) {
            adapter.mediaList.reload();
            adapter.notifyDataSetChanged();
        } else {
            noMediaView.setVisibility(View.GONE);

            // Walks the selection from the end, so removeAt by index never shifts entries still to
            // be visited.
            for (int keyIndex = adapter.selectedItems.size() - 1; keyIndex >= 0; keyIndex--) {
                MediaItem item = adapter.selectedItems.valueAt(keyIndex);
                // An entry is pruned if it is null, missing from the current list, or its id
                // belongs to a video. Each group that held it has its selection count seqNumber
                // lowered by one.
                if (item == null || adapter.mediaList.getItem(item.id) == null || MediaList.isVideoId(getApplicationContext(), item.id)) {
                    for (int i = adapter.mediaList.groups.size() - 1; i >= 0; i--) {
                        if (adapter.mediaList.groups.get(i).items.remove(item))
                            adapter.mediaList.groups.get(i).seqNumber--;

                    }
                    adapter.mediaList.items.remove(item);
                    adapter.selectedItems.removeAt(keyIndex);
                }
            }

            //remove any empty groups
            for (int i = adapter.mediaList.groups.size() - 1; i >= 0; i--) {
                // Empty groups are removed. Otherwise itemCount is reset to the real size, e.g. 3
                // items with one pruned gives 2.
                if (adapter.mediaList.groups.get(i).items.size() == 0)
                    adapter.mediaList.groups.remove(i);
                else
                    adapter.mediaList.groups.get(i).itemCount = adapter.mediaList.groups.get(i).items.size();
            }

            adapter.notifyDataSetChanged();
        }
    }

    protected void setupViews() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        Point size = new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // densityScale is the pixel size of 1dp, e.g. 3.0 on a 3x screen.
        MediaUtils.densityScale = MediaUtils.dpToPx(this, 1.0f);

        computeColumnCount();
        // Divides the width minus a 1.333dp margin by the column count, then subtracts another
        // 1.333dp. For example, 1080px at density 3 with 4 columns gives (1080 - 4) / 4 - 4, which
        // is 265px.
        int widthForImageSize = (int) ((size.x - 1.333F * MediaUtils.densityScale) / columnCount - 1.333 * MediaUtils.densityScale);
        initImageLoader(widthForImageSize);

        noMediaView = findViewById(R.id.imgNoMedia);
        progressView = findViewById(R.id.progressBar);
        listView = (ListView) findViewById(R.id.dateList);

        adapter = new MediaListAdapter(listView, columnCount, widthForImageSize, imageLoader, memoryCache, (TextView) findViewById(R.id.decrypt));
        listView.setAdapter(adapter);

        // Every notifyDataSetChanged therefore also refreshes the empty view, the preview button
        // and the count text.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateEmptyState();
            }
        });

        // The image loader pauses on both scroll and fling and resumes when the list settles.
        com.nostra13.universalimageloader.core.listener.PauseOnScrollListener scrollImageLoadingListener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(imageLoader, true, true);

        listView.setOnScrollListener(scrollImageLoadingListener);

        // progressView was just looked up, so with the bar present this takes the asynchronous
        // LoadMediaTask path.
        refreshList();
    }

    protected void updateEmptyState() {
        // The empty counter is incremented on every data change while the list is empty, not once
        // per screen.
        if (adapter.isEmpty()) {
            if (isImageMode) {
                StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhpe", 1);
            } else
                StatsReporter.getInstance(getApplicationContext()).addValue("fhp", "fhve", 1);

            noMediaView.setVisibility(View.VISIBLE);
        } else
            noMediaView.setVisibility(View.GONE);

        // The preview button is enabled only while at least one item is selected. The view may be
        // missing in some layouts, hence the null check.
        boolean hasSelectedItems = adapter.selectedItems.size() != 0;
        View imageDecrypt = findViewById(R.id.preview);
        if (imageDecrypt != null) {
            imageDecrypt.setEnabled(hasSelectedItems);
            imageDecrypt.setClickable(hasSelectedItems);
        }
        adapter.countText.setText(String.format(adapter.countFormat, adapter.selectedItems.size()));
        listView.setFastScrollEnabled(false);
    }

    public void onBackClicked(View view) {
        finish();
    }

    @Override
    protected boolean shouldLock() {
        return true;
    }

    void restoreSelection(int[] selectedIds) {
        // A null or empty array leaves the current selection untouched. Ids not found in the list
        // are skipped.
        if (selectedIds == null || selectedIds.length == 0)
            return;
        adapter.selectedItems.clear();
        for (int i : selectedIds) {
            MediaItem item = adapter.mediaList.getItem(i);
            if (item != null) {
                adapter.selectedItems.append(i, item);
            }
        }

        // recount the selected items of every group that had a selection
        for (MediaGroup g : adapter.mediaList.groups) {
            // Only groups that already had a selection are recounted. A group at 0 stays 0 even if
            // restored ids fall inside it.
            if (g.seqNumber != 0) {
                int cnt = 0;
                for (MediaItem i : g.items) {
                    if (adapter.selectedItems.get(i.id) != null)
                        cnt++;
                }
                g.seqNumber = cnt;
            }
        }
    }

    /**
     * Resets every group count and the selection map. Callers must notify the adapter themselves.
     */
    void clearSelection() {
        for (MediaGroup g : adapter.mediaList.groups) {
            g.seqNumber = 0;
        }
        adapter.selectedItems.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes: 100 rebuilds the list and prunes it, 101 replaces the selection with the
        // returned ids, 103 prunes then restores or clears, and 102 exits selection mode on
        // success.
        switch (requestCode) {
            case 100:
                adapter.mediaList = new ImageMediaList(getApplicationContext(), MediaUtils.getMediaState().mediaType);
                pruneMissingItems();
                break;
            case 101:
                if (intent == null)
                    return;
                int[] ids = intent.getIntArrayExtra("selectedIDs");
                adapter.selectedItems.clear();
                MediaList mList = adapter.mediaList;
                // ids can be null if the extra is missing, which throws here; ids not in the list
                // are skipped.
                for (int i : ids) {
                    MediaItem item = mList.getItem(i);
                    if (item != null) {
                        adapter.selectedItems.append(i, item);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
                break;

            case 103:
                pruneMissingItems();

                // A cancelled child hands back its selection to restore. Any other result means
                // the items were processed, so the selection is cleared.
                if (resultCode == RESULT_CANCELED) {
                    if (intent != null && intent.getIntArrayExtra("selectedIDs") != null) {
                        restoreSelection(intent.getIntArrayExtra("selectedIDs"));
                    }
                } else {
                    clearSelection();
                }
                adapter.notifyDataSetChanged();
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    adapter.selectionMode = false;

                    adapter.selectedItems.clear();
                    // After success, the list is rebuilt for the current media type and reloaded
                    // synchronously on the UI thread.
                    adapter.mediaList = new ImageMediaList(getApplicationContext(), MediaUtils.getMediaState().mediaType);
                    adapter.mediaList.reload();

                } else if (!(intent == null || intent.getIntArrayExtra("selectedIDs") == null)) {
                    restoreSelection(intent.getIntArrayExtra("selectedIDs"));
                }
                adapter.notifyDataSetChanged();
                updateEmptyState();
                break;

        }
        // This runs after the base class has handled request 300. The flag set here makes the next
        // BaseLockActivity.onStart consume it and skip one prompt.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            SettingsStore.setPasswordSet(AntivirusApp.getInstance(), true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();

        // operationMode is static and shared by every instance, so it is re-applied on resume to
        // restore this screen's action.
        int requestedAction = getIntent().getIntExtra("action", CryptAction.ENCRYPT.ordinal());
        MediaUtils.operationMode = CryptAction.values()[requestedAction];
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImageLoaderHolder.release();
    }
}
