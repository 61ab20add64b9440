/*
 * Finds large files other than images and videos through the MediaStore files table and records
 * them as LARGE_FILE items. queryLargeFiles reads path, size and id for rows at or over the
 * threshold, skips rows without a path or MIME type, and keeps only those whose file exists. A
 * completed query sorts the list largest first, and each exit of queryLargeFiles reports progress
 * and the total.
 */
package com.duapps.antivirus.trash.scan;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.FileItem;
import com.duapps.antivirus.trash.util.FileNameUtils;
import com.duapps.antivirus.trash.util.MediaTypeUtils;

import java.io.File;
import java.util.Collections;

public class LargeFileScanner extends BaseScanner {

	private Context context;

	/**
	 * Per-row flag, reset before each addLargeFile call and set only when the item is stored, so
	 * only stored sizes enter the total.
	 */
	private boolean largeFileAdded;

	@Override
	public void runScan(int type) {
		if (running) {
			return;
		}
		running = true;
		queryLargeFiles(type);
		running = false;
	}

	public LargeFileScanner(Context context, TrashHandler handler) {
		super(context, handler);
		this.context = context;
	}

	@SuppressWarnings("resource")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void queryLargeFiles(final int type) {
		Cursor cursor = null;
		long total = 0;
		try {
			// 只查询10MB及以上的文件
			cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[] {
					MediaStore.Files.FileColumns.DATA,
					MediaStore.Files.FileColumns.SIZE,
					MediaStore.Files.FileColumns._ID },
					"_size >= 10485760", null,
					null);
			// A null cursor and an empty result both report completion with a size of zero.
			if (cursor == null) {
				reporter.reportProgress(type, null);
				reporter.reportCategorySize(TrashCategory.LARGE_FILE, 0L);
				return;
			}
			if (cursor.getCount() == 0) {
				reporter.reportProgress(type, null);
				reporter.reportCategorySize(TrashCategory.LARGE_FILE, 0L);
				return;
			}
			while (cursor.moveToNext()) {
				// On abort the total so far is reported, and the items already added stay
				// unsorted.
				if (aborted) {
					reporter.reportProgress(type, null);
					reporter.reportCategorySize(TrashCategory.LARGE_FILE, total);
					return;
				}
				final String path = cursor.getString(0);
				if (TextUtils.isEmpty(path)) {
					continue;
				}
				final String mimeType = MediaTypeUtils.getMimeType(path);
				if (TextUtils.isEmpty(mimeType)
						|| mimeType.startsWith("video")
						|| mimeType.startsWith("image")) {
					continue;
				}
				// Column indexes follow the projection order: path 0, size 1, id 2.
				final long size = cursor.getLong(1);
				final long mediaId = cursor.getLong(2);
				final File imgFile = new File(path);
				// Only rows whose file exists on disk are kept; the size counted is the row's
				// value, not the file's length.
				final boolean exists = new File(path).exists();
				if (exists) {
					largeFileAdded = false;
					addLargeFile(imgFile, path, size, mediaId);
					if (largeFileAdded) {
						total += size;
					}
				}
			}
			Collections.sort(
					results.getItems(TrashCategory.LARGE_FILE),
					new LargeFileSizeComparator(this));
			reporter.reportProgress(type, null);
			reporter.reportCategorySize(TrashCategory.LARGE_FILE, total);
		} catch (Exception ex) {
			reporter.reportProgress(type, null);
			reporter.reportCategorySize(TrashCategory.LARGE_FILE, total);
		} catch (Error error) {
			reporter.reportProgress(type, null);
			reporter.reportCategorySize(TrashCategory.LARGE_FILE, total);
			throw error;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}

	/**
	 * The item starts unchecked and unlocked with count 1; its name and label come from the file
	 * name, and lastModified comes from the file on disk.
	 */
	private void addLargeFile(File file, String path, long size, long mediaId) {
		FileItem largeFileItem = new FileItem();
		largeFileItem.mediaId = mediaId;
		largeFileItem.category = TrashCategory.LARGE_FILE;
		largeFileItem.name = file.getName();
		largeFileItem.lastModified = file.lastModified();
		largeFileItem.label = FileNameUtils.getLabel(largeFileItem.name);
		largeFileItem.path = path;
		largeFileItem.count = 1;
		largeFileItem.size = size;
		largeFileItem.checked = false;
		largeFileItem.locked = false;

		// Checked after building the item, so an abort drops it and the caller does not count
		// its size.
		if (aborted) {
			return;
		}
		results.addItem(TrashCategory.LARGE_FILE, largeFileItem);
		largeFileAdded = true;
	}
}
