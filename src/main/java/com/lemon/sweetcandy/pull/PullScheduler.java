/*
 * Runs DataPuller.pull on its own background HandlerThread as a singleton. The first pull comes
 * once the interval since the last recorded pull has passed, and then it repeats. start sets the
 * running flag, creates the puller, thread and handler, and posts a task that reschedules itself.
 * Each pull's time is saved in CandyTimeStore, so a later start keeps to the same schedule.
 */
package com.lemon.sweetcandy.pull;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lemon.sweetcandy.CandyTimeStore;
import com.lemon.sweetcandy.util.DebugLog;

public class PullScheduler {
	private static PullScheduler instance;
	private final Context context;
	DataPuller puller;
	Handler handler;
	/**
	 * Volatile because start writes it on the caller's thread while the task reads it on the
	 * handler thread.
	 */
	volatile boolean running;

	public static PullScheduler getInstance(Context context) {
		if (instance == null) {
			synchronized (PullScheduler.class) {
				if (instance == null) {
					instance = new PullScheduler(context);
				}
			}
		}
		return instance;
	}

	private PullScheduler(Context context) {
		this.context = context.getApplicationContext();
	}

	public void start() {
		// A second start only logs and returns, so one instance never creates a second thread or
		// task.
		if (running) {
			DebugLog.warn("SweetCandyPullScheduler", "already start");
			return;
		}

		running = true;
		DebugLog.log("SweetCandyPullScheduler", "start");
		
	
		final CandyTimeStore timeStore = CandyTimeStore.getInstance(context);

		puller = new DataPuller(context.getApplicationContext());
		HandlerThread thread = new HandlerThread("SweetCandyPullScheduler");
		thread.start();

		handler = new Handler(thread.getLooper());

		// pull every 6 hours, counted from the last pull
		long delayMillis = timeStore.getLastPullTime()
				+ 21600000L
				- System.currentTimeMillis();
		// Clamping to zero makes an overdue pull run immediately.
		if (delayMillis <= 0) {
			delayMillis = 0;
		}

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// If any check fails the task returns without reposting itself, which ends the
				// cycle.
				if (!running || puller == null || handler == null) {
					return;
				}

			
				DebugLog.log("SweetCandyPullScheduler", "pull");
				puller.pull();
				// Recorded after pull returns, so the saved time marks the end of the pull.
				timeStore.setLastPullTime(System.currentTimeMillis());		
				// Reposts the same runnable, so each later pull follows the previous one by the
				// fixed interval.
				handler.postDelayed(this, 21600000L);
			}

		}, delayMillis);
	}

}
