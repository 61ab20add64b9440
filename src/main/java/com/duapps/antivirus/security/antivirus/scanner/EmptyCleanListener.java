/*
 * Implements every CleanProgressListener callback as a no-op, so a caller can pass it to ignore
 * all events, or subclass it and override only the callbacks it needs.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

public class EmptyCleanListener implements CleanProgressListener {

	@Override
	public void onScanStart() {
	}

	@Override
	public void onTaskStarted(int priority) {

	}

	@Override
	public void onItemScanned(int priority, int total, int scanned, ScanResultItem scannedItem) {

	}

	@Override
	public void onScanResults(int priority, List<ScanResultItem> result) {

	}

	@Override
	public void onTaskFinished(int priority) {

	}

	@Override
	public void onTaskCancelled(int priority) {

	}

	@Override
	public void onScanEnd() {

	}

	@Override
	public void onAllTasksDone() {

	}
}
