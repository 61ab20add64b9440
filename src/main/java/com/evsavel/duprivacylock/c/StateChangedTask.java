/*
 * Sends each listener the source's state as read when the task runs, not when it was built.
 */
package com.evsavel.duprivacylock.c;

class StateChangedTask implements Runnable {

	final CoreDataSource source;

	StateChangedTask(CoreDataSource source) {
		this.source = source;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener listener : source.listeners) {
				listener.onStateChanged(source.state);
			} // end for
		}// end if
	}

}
