/*
 * Single-method callback that signals completion through onDone, with no arguments.
 */
package com.duapps.antivirus.trash.scan;

public interface ScanCallback {
	void onDone();
}
