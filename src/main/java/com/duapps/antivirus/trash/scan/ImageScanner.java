/*
 * Runs an image scan by passing the abort flag and an ImageScanListenerImpl to the
 * MediaTrashScanner singleton. While running is set, runScan returns at once, and scanType is
 * stored for the listener to read.
 */
package com.duapps.antivirus.trash.scan;

import android.content.Context;

public class ImageScanner extends BaseScanner {

	private String scannerName = "ImageScanner";
	
	int scanType;
	
	ImageScanListener listener = new ImageScanListenerImpl(this);

	private Context context;

	@Override
	public void runScan(int type) {
		if (running) {
			return;
		}
		running = true;
		scanImages(type);
		running = false;
	}

	public ImageScanner(Context context, TrashHandler handler) {
		super(context, handler);
		this.context = context;
	}

	private void scanImages(final int type) {
		scanType = type;
		MediaTrashScanner.getInstance(context.getContentResolver())
				.startScan(aborted, listener);
	}
}
