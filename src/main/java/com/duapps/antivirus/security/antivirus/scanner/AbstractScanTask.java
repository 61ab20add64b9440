package com.duapps.antivirus.security.antivirus.scanner;

/**
 * Here priority holds the value set through setProgress and is reported as the task's progress.
 */
public abstract class AbstractScanTask implements CleanTask {
	int priority;
	boolean cancelled;
	CleanTaskListener listener;

	/**
	 * Marks the task cancelled and tells the listener at once, even if start has not run.
	 */
	@Override
	public void stop() {
		this.cancelled = true;
		if (listener != null) {
			listener.onScanStopped(this);
		}
	}

	@Override
	public void setProgress(int percent) {
		this.priority = percent;
	}

	@Override
	public int getProgress() {
		return priority;
	}

	@Override
	public void setListener(CleanTaskListener l) {
		this.listener = l;
	}
}
