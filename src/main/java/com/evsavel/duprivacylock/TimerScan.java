/*
 * Receives a broadcast and only writes one debug log line; it does no scanning.
 */
package com.evsavel.duprivacylock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.duapps.antivirus.base.Logger;

public class TimerScan extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.logDebug("myScan","TimerScan");
	}
}
