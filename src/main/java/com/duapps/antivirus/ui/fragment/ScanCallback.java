/*
 * Declares a no-argument callback invoked when a scan completes.
 */
package com.duapps.antivirus.ui.fragment;

public interface ScanCallback {
	void onScanComplete();
}
