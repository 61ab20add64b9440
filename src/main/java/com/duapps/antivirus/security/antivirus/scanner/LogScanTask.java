/*
 * Searches external storage for files ending in .log and reports them through onItemsFound as one
 * LogScanResultItem of type 7 and level 3. The search is skipped when a clean ran in the last two
 * hours, when no sdcard is mounted, or when "virus_log" is in the ignore list. In those cases an
 * empty list is still reported before onTaskFinished.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.os.Environment;

import com.daldato.library.util.StorageUtils;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.security.antivirus.prefs.AntivirusPreferences;
import com.duapps.antivirus.security.antivirus.ignorelist.IgnoreList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogScanTask extends BaseScanTask {
	
	private List<String> logPaths = new ArrayList<>();
	private List<ScanResultItem> resultItems = new ArrayList<ScanResultItem>(1);
	@Override
	public void start() {
		if (listener != null && !cancelled) {
			listener.onTaskStart(this);
		}
		if(!isRecentlyCleaned() && StorageUtils.isSdcardMounted() && !IgnoreList.getInstance().isIgnored("virus_log")) {
			scanExternalStorage();
		}
		if (!logPaths.isEmpty()) {
			LogScanResultItem logItem = new LogScanResultItem();

			logItem.level = 3;
			logItem.type = 7;

			logItem.logLines.addAll(logPaths);
			resultItems.add(logItem);
		}

		if (listener != null && !cancelled) {
			listener.onItemsFound(this, resultItems);
			listener.onTaskFinished(this);
		}
	}


	private boolean isRecentlyCleaned() {
		AntivirusPreferences preferences = AntivirusPreferences.getInstance(AntivirusApp.getInstance());
		long last = preferences.getLogScanLastTime();
		// 7200000 ms is 2 × 60 × 60 × 1000, which is two hours; a stored time later than now gives
		// a negative difference and also counts as recent.
		if(System.currentTimeMillis() - last <= 7200000L) {
			Logger.logDebug("AntivirusScanTask", "距离上次清理小于2小时,不扫描");
			return true;
		}
		return false;
	}
	
	private void scanExternalStorage() {
		scanDirectory(Environment.getExternalStorageDirectory(), 0);
	}
	
	// 最多递归到第5层子目录
	private void scanDirectory(File dir, int deep) {
		// listFiles returns null for a path that is not a readable directory, and such a path adds
		// nothing.
		File[] list = dir.listFiles();
		if(list != null) {
			for (File file : list) {
				// Returning here ends only this level, but each enclosing loop also checks
				// cancelled before its next entry.
				if (cancelled) {
					return;
				}
				
				if(file.isDirectory()) {
					// With the root at deep 0, a directory at deep 5 is listed but its
					// subdirectories are not entered.
					if(deep < 5) {
						scanDirectory(file, deep + 1);
					}
					continue;
				}
				
				if(file.getAbsolutePath().endsWith(".log")) {
					Logger.logDebug("LogScanner", "log scan=" + file.getAbsolutePath());
					logPaths.add(file.getAbsolutePath());
				}
			}
		}
		
	}
}
