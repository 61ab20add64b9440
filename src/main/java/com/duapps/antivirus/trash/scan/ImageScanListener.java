/*
 * Callbacks for an image scan: progress steps, total size, batches of found images, and
 * completion.
 */
package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.trash.model.item.ImageItem;

import java.util.List;

public interface ImageScanListener {
	void onComplete();
	
	void onProgress(int step, int total, String file);
	
	void onTotalSize(long size);
	
	void onImagesFound(List<ImageItem> photos);
}
