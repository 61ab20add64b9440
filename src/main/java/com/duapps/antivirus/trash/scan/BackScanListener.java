package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.trash.TrashPrefs;
import com.duapps.antivirus.trash.model.TrashCategory;

class BackScanListener implements ScanListener {
	final BackScanTask owner;

	BackScanListener(BackScanTask task) {
		this.owner = task;
	}

	@Override
	public void onScanStart() {
		this.owner.manager.scanning = true;
	}

	@Override
	public void onPathScanned(String path, int isDir, long size) {
	}

	@Override
	public void onCategorySize(TrashCategory category, long size) {
	}

	@Override
	public void onScanEnd() {
		// Only scan types 1 and 2 save a summary and stamp the time; scanning is cleared
		// for every type so later startScan calls can run.
		if (this.owner.manager.scanType == 1 || this.owner.manager.scanType == 2) {
			TrashHandler handler = TrashManager.getInstance().getHandler(false);
			// With no handler, no summary is saved.
			if (handler != null) {
				TrashPrefs.saveScanSummary(handler.getResult().getTotalSize());
				this.owner.manager.lastScanTime = System.currentTimeMillis();
				this.owner.manager.scanning = false;
			}
		}
		this.owner.manager.scanning = false;
	}

	@Override
	public void onScanAborted() {
	}
}
