/*
 * Callbacks that ScanFragment invokes after each of its matching lifecycle calls.
 */
package com.duapps.antivirus.security.antivirus.scanner;

public interface LifecycleCallback {
	void onStart();
	void onResume2();
	void onPause();
	void onStop();
}
