/*
 * Runnable body of a background scan thread; it starts a TrashManager scan that reports to a
 * BackScanListener.
 */
package com.duapps.antivirus.trash.scan;

class BackScanTask implements Runnable {
	final BackScannerManager manager;

	BackScanTask(BackScannerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		TrashManager.getInstance().startScan(new BackScanListener(this), false, true);
	}
}
