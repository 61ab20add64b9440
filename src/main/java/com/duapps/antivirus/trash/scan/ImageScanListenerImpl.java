/*
 * Adapts image-scan callbacks to the owning ImageScanner's reporter and results. Progress passes
 * through splitPercent with the scanner's scanType as the first argument, found images go into
 * IMAGE_FILE results, and completion reports the type value as progress.
 */
package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.trash.model.TrashCategory;
import com.duapps.antivirus.trash.model.item.ImageItem;

import java.util.List;

class ImageScanListenerImpl implements ImageScanListener {
	final ImageScanner owner;

	ImageScanListenerImpl(ImageScanner scanner) {
		this.owner = scanner;
	}

	@Override
	public void onComplete() {
		this.owner.reporter.reportProgress(this.owner.scanType, null);
		// Always reports an IMAGE_FILE size of 0; any real total comes only through onTotalSize.
		this.owner.reporter.reportCategorySize(TrashCategory.IMAGE_FILE, 0L);
	}

	@Override
	public void onProgress(int percent, int progress, String path) {
		int percent2 = BaseScanner.splitPercent(this.owner.scanType, percent, progress);
		this.owner.reporter.reportProgress(percent2, path);
	}

	@Override
	public void onTotalSize(long size) {
		this.owner.reporter.reportCategorySize(TrashCategory.IMAGE_FILE, size);
	}

	@Override
	public void onImagesFound(List<ImageItem> images) {
		for (ImageItem item : images) {
			this.owner.results.addItem(TrashCategory.IMAGE_FILE, item);
		}
	}
}
