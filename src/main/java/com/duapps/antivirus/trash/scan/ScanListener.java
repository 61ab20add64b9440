/*
 * Scan lifecycle callbacks: start, each scanned path with its size, per-category totals, end, and
 * abort.
 */
package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.trash.model.TrashCategory;

public interface ScanListener {
	void onScanStart();

	void onPathScanned(String path, int sdcardNo, long size);

	void onCategorySize(TrashCategory category, long size);

	void onScanEnd();

	void onScanAborted();
}
