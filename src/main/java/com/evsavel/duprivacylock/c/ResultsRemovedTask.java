/*
 * Reports the source's current results and result type as removed to each listener, then calls
 * onTaskDone regardless of the listener count.
 */
package com.evsavel.duprivacylock.c;

class ResultsRemovedTask implements Runnable {

	final CoreDataSource source;

	ResultsRemovedTask(CoreDataSource source) {
		this.source = source;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener l : source.listeners) {
				l.onResultsRemoved(source.results, source.resultType);
			} // end for
		}// end if
		source.onTaskDone();
	}

}
