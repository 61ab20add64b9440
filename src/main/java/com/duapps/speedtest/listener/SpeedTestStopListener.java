/*
 * Callback with a single onStop notification that takes no arguments.
 */
package com.duapps.speedtest.listener;

public interface SpeedTestStopListener {
	
	void onStop();

}
