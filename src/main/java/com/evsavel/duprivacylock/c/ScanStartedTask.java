/*
 * Announces a scan start to every listener, then zeroes the source's infected and risk counters
 * before calling onTaskDone, so counting begins fresh.
 */
package com.evsavel.duprivacylock.c;

class ScanStartedTask implements Runnable {

	final CoreDataSource source;

	ScanStartedTask(CoreDataSource source) {
		this.source = source;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener l : source.listeners) {
				l.onScanStarted();
			} // end for
		}// end if
		source.infectedCount = 0;
		source.riskCount = 0;
		source.onTaskDone();
	}
}
