/*
 * Base for scanners over the handler's storage paths: construction fails if there are none, and
 * runScan calls scanFiles, then reports totalSize under getFileCategory.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;

import com.duapps.antivirus.trash.model.TrashCategory;

public abstract class StoragePathScanner extends BaseScanner {
	/**
	 * Subclasses add to this during scanFiles; nothing here resets it between runs.
	 */
	protected long totalSize = 0;

	protected final String[] storagePaths;

	public StoragePathScanner(Context context, TrashHandler handler) {
		super(context, handler);
		storagePaths = handler.getStoragePaths();
		if (storagePaths == null || storagePaths.length == 0) {
			throw new IllegalArgumentException("没SD卡，不扫了");
		}
	}

	@Override
	public void runScan(int type) {
		scanFiles(type);
		reporter.reportCategorySize(getFileCategory(), totalSize);
	}

	protected abstract TrashCategory getFileCategory();

	protected abstract void scanFiles(int type);
}
