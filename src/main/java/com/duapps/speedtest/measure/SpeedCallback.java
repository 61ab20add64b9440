/*
 * Receives a speed test's start, its final speed, progress updates with the current speed, and
 * error text.
 */
package com.duapps.speedtest.measure;

/**
 * Describe: 有onStart()，无onDone()回调。
 */
public interface SpeedCallback {
	public void onStart();

	public void onSpeed(float speed);

	public void onProgress(float progress, float speed);

	public void onError(String err);
}
