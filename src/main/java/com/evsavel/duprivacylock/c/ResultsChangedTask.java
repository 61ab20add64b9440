/*
 * Hands the source's whole result collection and its result type to each listener, then calls
 * onTaskDone even when no listeners are registered.
 */
package com.evsavel.duprivacylock.c;

class ResultsChangedTask implements Runnable {

	final CoreDataSource source;

	ResultsChangedTask(CoreDataSource source) {
		this.source = source;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener l : source.listeners) {
				l.onResultsChanged(source.results, source.resultType);
			} // end for
		}// end if
		source.onTaskDone();
	}

}
