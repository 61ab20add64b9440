/*
 * Runnable that passes one newly added scan result to every listener of the data source, skipping
 * the loop when there are none; it does not call onTaskDone.
 */
package com.evsavel.duprivacylock.c;

import com.duapps.antivirus.security.antivirus.scanner.ScanResultItem;

class ResultAddedTask implements Runnable {

	final CoreDataSource source;
	final ScanResultItem item;

	ResultAddedTask(CoreDataSource source, ScanResultItem item) {
		this.source = source;
		this.item = item;
	}

	@Override
	public void run() {
		if (source.listeners != null && source.listeners.size() > 0) {
			for (DataListener listener : source.listeners) {
				listener.onResultAdded(item);
			} // end for
		}// end if
	}

}
