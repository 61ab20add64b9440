package com.duapps.speedtest.listener;

import com.daldato.acceleratecore.logic.process.api.ProcessInfo;

/**
 * An app's traffic seen as a process entry, with received and sent bytes and a killable flag.
 */
public interface SpeedTestStateListener extends ProcessInfo{

public void setKillable(boolean killable);

   public long getRxBytes();

	/** The bytes sent, beside the received ones that getRxBytes gives. */
	public long getTxBytes();

	public boolean isKillable();

	/** Stops the app's background processes. */
	public void stop();
	
		
}
