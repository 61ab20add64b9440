/*
 * Notifies each listener that scanning has finished, then calls onTaskDone on the source even if
 * no listener exists.
 */
package com.evsavel.duprivacylock.c;

class ScanFinishedTask implements Runnable {

	final CoreDataSource source;

	ScanFinishedTask(CoreDataSource source) {
		this.source = source;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener l : source.listeners) {
				l.onScanFinished();
			} // end for
		}// end if
		source.onTaskDone();
	}

}
