/*
 * Reports the infected and risk counts plus their sum to each listener (2 and 3 give 5), then
 * zeroes both counters and calls onTaskDone.
 */
package com.evsavel.duprivacylock.c;

class StatusCountsTask implements Runnable {

	final CoreDataSource source;

	StatusCountsTask(CoreDataSource source) {
		this.source = source;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener l : source.listeners) {
				l.onCountsChanged(source.infectedCount, source.riskCount, source.infectedCount+source.riskCount);
			} // end for
		}// end if
		source.infectedCount = 0;
		source.riskCount = 0;
		source.onTaskDone();
	}
}
