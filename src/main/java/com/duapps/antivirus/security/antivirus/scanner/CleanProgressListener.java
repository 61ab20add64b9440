/*
 * Receives the events of a clean run. Each per-task call names the task by its priority number,
 * and onAllTasksDone follows a cancel once every stopped task has reported.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import java.util.List;

/**
 * Scan listener
 * 
 */
public interface CleanProgressListener {
	public void onScanStart();

	public void onTaskStarted(int priority);

	public void onItemScanned(int priority, int total, int scanned, ScanResultItem scannedItem);

	public void onScanResults(int priority, List<ScanResultItem> result);

	public void onTaskFinished(int priority);

	public void onTaskCancelled(int priority);

	public void onScanEnd();

	public void onAllTasksDone();
}
