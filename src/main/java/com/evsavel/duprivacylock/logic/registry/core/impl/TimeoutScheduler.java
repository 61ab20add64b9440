/*
 * Delivers timeouts to a TimeoutListener on the main thread through a main-looper handler. Message
 * 4097 calls onTimeout and keeps all state. Message 4096 calls onTimeout and then reset, which
 * clears running, timer and listener.
 */
package com.evsavel.duprivacylock.logic.registry.core.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.logic.registry.core.api.Scheduler;
import com.evsavel.duprivacylock.logic.registry.core.api.TimeoutListener;

import java.util.Timer;

public class TimeoutScheduler implements Scheduler {
	private Timer timer = null;
	TimeoutListener listener = null;
	private Handler handler = null;
	private boolean running = false;
	private Object lock = null;
	public TimeoutScheduler() {
		init();
	}
	private void init() {
		this.lock = new Object();
		this.handler = new Handler(Looper.getMainLooper()) {
						@Override
				public void handleMessage(Message msg) {
					 // 4096 fires the listener and stops; 4097 only fires it
					 if(4096 == msg.what) {
						 // The null check matters because an earlier 4096 may already have cleared
						 // listener through reset, so later messages reach no listener.
						 if(null != TimeoutScheduler.this.listener) {
							TimeoutScheduler.this.listener.onTimeout();	
						}
						TimeoutScheduler.this.reset();				
					} else if(4097 == msg.what) {
						if(null != TimeoutScheduler.this.listener) {
							TimeoutScheduler.this.listener.onTimeout();
						}
					}
				}
		};
	}
	final void reset() {
		synchronized(lock) {
			this.running = false;
			this.timer = null;
			this.listener = null;
		}
	}
}
