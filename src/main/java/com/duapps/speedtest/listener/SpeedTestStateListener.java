package com.duapps.speedtest.listener;

import com.daldato.acceleratecore.logic.process.api.ProcessInfo;

/**
 * Speed test state seen as a process entry, with duration, finish flag and reported marker.
 */
public interface SpeedTestStateListener extends ProcessInfo{

public void setReported(boolean isDispatch);

   public long getDuration();

	/** The bytes sent, beside the received ones that getDuration gives. */
	public long init2();

	public boolean isFinished();

	/** Stops the app's background processes. */
	public void stop();
	
		
}
