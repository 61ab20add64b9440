/*
 * Forwards one progress value, fixed at construction, to every listener; unlike the start and
 * finish tasks it never calls onTaskDone.
 */
package com.evsavel.duprivacylock.c;

class ScanProgressTask implements Runnable {

	final CoreDataSource source;
	final float progress;

	ScanProgressTask(CoreDataSource source, float progress) {
		this.source = source;
		this.progress = progress;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener listener : source.listeners) {
				listener.onScanProgress(progress);
			} // end for
		}// end if
	}

}
