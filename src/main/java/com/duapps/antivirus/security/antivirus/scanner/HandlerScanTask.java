/*
 * Runs a virus scan of a caller-supplied path list on a ThreadPool thread and relays its events to
 * a ScanListener through a Handler on the creating thread's looper. run posts a start event and
 * builds a VirusScanTask of type 1 with this object as its TaskListener. It starts that task
 * unless cancel was already called, then posts completion. cancelled and currentTask are volatile
 * because cancel may run on the caller's thread while run writes and reads them on the worker.
 */
package com.duapps.antivirus.security.antivirus.scanner;

import android.os.Handler;
import android.os.Looper;

import com.daldato.library.thread.ThreadPool;
import com.duapps.antivirus.base.AntivirusApp;

import java.util.ArrayList;
import java.util.List;

public class HandlerScanTask extends ScanTask implements TaskListener,
		Runnable {

	/**
	 * Holds its own copy of the given paths, so later changes to the caller's list do not reach
	 * the scan; a null argument leaves this list empty.
	 */
	private List<String> paths = new ArrayList<String>();
	ScanListener listener;
	private Handler handler;
	private volatile CategoryScanTask currentTask;
	private volatile boolean cancelled;

	public HandlerScanTask(List<String> paths) {
		if (paths != null) {
			this.paths.addAll(paths);
		}
		this.handler = new Handler(Looper.myLooper());
	}

	@Override
	public void start(ScanListener listener) {
		this.listener = listener;
		// Each call launches the scan, so calling it twice runs the scan twice.
		ThreadPool.execute(this);
	}

	@Override
	public void cancel() {
		// If run has not created the current scan yet, run skips the scan.
		cancelled = true;
		if (currentTask != null) {
			currentTask.cancel();
		}
		// The scan-wide cancel event is posted even if run has not started, and run still posts
		// completion afterwards, so a listener can receive both.
		if (listener != null) {
			handler.post(new NotifyCancelledRunnable(this));
		}
	}

	@Override
	public void run() {
		if (listener != null) {
			handler.post(new NotifyStartedRunnable(this));
		}

		currentTask = new VirusScanTask(AntivirusApp.getInstance(), paths);
		currentTask.setType(1);
		
		currentTask.setListener(this);
		if (!cancelled) {
			currentTask.start();
		}

		// Completion is posted whether or not the category task was started.
		if (listener != null) {
			handler.post(new NotifyCompletedRunnable(this));
		}
	}

	@Override
	public void onTaskStart(final CategoryScanTask task) {
		if (listener != null) {
			handler.post(new NotifyCategoryStartedRunnable(this, task));
		}
	}

	@Override
	public void onItemScanned(final CategoryScanTask task,
			final int oldPercentage, final int newPercentage,
			final ScanResultItem item) {
		if (listener != null) {
			handler.post(new NotifyItemFoundRunnable(this, task,
					oldPercentage, newPercentage, item));
		}

	}

	@Override
	public void onItemsFound(final CategoryScanTask task,
			final List<ScanResultItem> items) {
		if (listener != null) {
			handler.post(new NotifyItemsFoundRunnable(this, task,
					items));
		}
	}

	@Override
	public void onTaskFinished(final CategoryScanTask task) {
		if (listener != null) {
			handler.post(new NotifyCategoryFinishedRunnable(this, task));
		}
	}

	/**
	 * onTaskCancelled is delivered to the listener as a category cancel.
	 */
	@Override
	public void onTaskCancelled(final CategoryScanTask task) {
		if (listener != null) {
			handler.post(new NotifyCategoryCancelledRunnable(this, task));
		}
	}

}
