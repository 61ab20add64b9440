/*
 * Carries the same four events as SpeedCallback plus onDone and setReported, which
 * OnceSpeedReporter uses to clear its result flag.
 */
package com.duapps.speedtest.measure;

	/**
	 * 测速回调
	 */
	public interface SpeedReportListener{
		
		public void onStart();

		public void onSpeed(float speed);

		public void onProgress(float progress,float speed);

		public void onError(String err);

		public void setReported(boolean finished);

		public void onDone();
	}
