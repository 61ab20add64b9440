package com.duapps.antivirus.security.antivirus.scanner;

/**
 * priority holds the value set through setPriority; the controller reports it with each callback.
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
	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public void setListener(CleanTaskListener l) {
		this.listener = l;
	}
}
