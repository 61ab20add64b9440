/*
 * Singleton gate for background scans: startScan exits while a scan runs, or for type 1 within an
 * hour of the last stamped scan; otherwise it stores the type and starts a BackScanTask thread.
 */
package com.duapps.antivirus.trash.scan;

import com.duapps.antivirus.base.Logger;

public class BackScannerManager {
	private static volatile BackScannerManager instance = null;
	boolean scanning = false;
	int scanType = 0;
	long lastScanTime = -1L;

	private BackScannerManager() {
	}

	public static BackScannerManager getInstance() {
		if (instance == null) {
			synchronized (BackScannerManager.class) {
				if (instance == null) {
					instance = new BackScannerManager();
				}
			}
		}
		return instance;
	}

	public synchronized void startScan(final int type) {
		if (scanning) {
			Logger.logDebug("BackScannerManager", "当前正在扫描，直接退出");
		} else if (type == 1 && lastScanTime != -1
				&& (System.currentTimeMillis() - lastScanTime < 3600 * 1000)) {
			Logger.logDebug("BackScannerManager", "距离上次扫描间隔小于一小时，直接退出");
		} else {
			scanType = type;
			// Set before the thread starts so a second call exits; the listener clears it at scan
			// end.
			scanning = true;
			Thread t = new Thread(new BackScanTask(this));
			t.start();
		}
	}
}
