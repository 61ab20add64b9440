/*
 * Runs one library scan over the device's APK paths plus known package names on a ThreadPool
 * thread and relays each event to a ScanListener through a Handler. run posts the scan start,
 * builds the combined path list, then starts a LibraryScanTask with type 2 and this object as its
 * TaskListener. It posts completion once that start call returns. Each TaskListener callback wraps
 * its event in a small runnable, and that runnable reads listener only when the handler runs it.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.os.Handler;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;
import com.duapps.antivirus.base.Logger;
import com.duapps.antivirus.security.antivirus.database.AppScanUtils;

import java.util.List;

public class ApkScanTask extends ScanTask implements TaskListener,
		Runnable {
	ScanListener listener;
	private CategoryScanTask currentTask;
	private Handler handler;
	private long totalCount;

	public ApkScanTask() {
		// The no-argument Handler binds to the looper of the constructing thread, so that thread
		// needs a looper, and every event is delivered there.
		handler = new Handler();
	}

	@Override
	public void start(ScanListener listener) {
		this.listener = listener;
		// Each call starts another scan.
		ThreadPool.execute(this);
	}

	@Override
	public void cancel() {
		// Only reaches a category task that run has already assigned; this class posts no
		// scan-wide cancel event of its own.
		if (currentTask != null) {
			currentTask.cancel();
		}
	}

	@Override
	public void run() {
		if (listener != null) {
			handler.post(new ApkStartedRunnable(this));
		}
		List<String> allApkPaths = AppScanUtils.getApkPaths(AntivirusApp
				.getInstance());
		List<String> systemApkPaths = AppScanUtils.getKnownPackageNames();
		
		Logger.logDebug("ScanModule", "apk file path size = "
				+ allApkPaths.size() + ", system app path size = "
		+  systemApkPaths.size());
		totalCount = (allApkPaths.size() + systemApkPaths.size())/2;

		// The known package names are appended to the APK path list, so the library scan receives
		// both in a single list.
		allApkPaths.addAll(systemApkPaths);

		currentTask = new LibraryScanTask(AntivirusApp.getInstance(),
				allApkPaths);
		currentTask.setType(2);
		currentTask.setListener(this);
		currentTask.start();

		if (listener != null) {
			handler.post(new ApkCompletedRunnable(this));
		}

	}

	@Override
	public void onTaskStart(final CategoryScanTask task) {
		if (listener != null) {
			handler.post(new ApkCategoryStartedRunnable(this, task));
		}
	}

	@Override
	public void onItemScanned(final CategoryScanTask task,
			final int oldPercentage, final int newPercentage,
			final ScanResultItem item) {
		if (listener != null) {
			handler.post(new ApkItemFoundRunnable(this, task,
					oldPercentage, newPercentage, item));
		}

	}

	@Override
	public void onItemsFound(final CategoryScanTask task,
			final List<ScanResultItem> items) {
		if (listener != null) {
			handler.post(new ApkItemsFoundRunnable(this, task,
					items));
		}
	}

	@Override
	public void onTaskFinished(final CategoryScanTask task) {
		if (listener != null) {
			handler.post(new ApkCategoryFinishedRunnable(this, task));
		}
	}

	/**
	 * onTaskCancelled is delivered to the listener as a category cancel.
	 */
	@Override
	public void onTaskCancelled(final CategoryScanTask task) {
		if (listener != null) {
			handler.post(new ApkCategoryCancelledRunnable(this, task));
		}
	}

}
