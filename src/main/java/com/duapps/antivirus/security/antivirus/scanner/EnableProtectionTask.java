/*
 * Switches on the preference for auto-scanning new apps, then reports the item it was given as the
 * only result and finishes; after this runs, RealTimeCheckTask no longer builds its warning item.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import com.duapps.antivirus.handler.AppPreferences;

import java.util.Arrays;

public class EnableProtectionTask extends AbstractScanTask {
	
	private ScanResultItem item;
	
	public EnableProtectionTask(ScanResultItem item) {
		this.item = item;
	}

	@Override
	public void start() {
		if (cancelled) {
			return;
		}
		if (listener != null) {
			listener.onScanStarted(this);
		}
		
		if(!AppPreferences.isAvAutoScanNewApp()) {
			AppPreferences.setAvAutoScanNewApp(true);
		}
		
		if (listener != null) {
			listener.onScanFinished(this, Arrays.asList(item));
			listener.onTaskFinished(this);
		}
	}

}
