/*
 * Wraps a background thread that runs its own Looper and forwards each received Message to a
 * MessageCallback. The runnable prepares the Looper, builds handler on that thread and then loops.
 * Message 4096 quits the loop, and reset clears running, listener and thread under lock.
 */
package com.evsavel.duprivacylock.logic.registry.core.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.logic.registry.core.api.MessageCallback;
import com.evsavel.duprivacylock.logic.registry.core.api.ThreadComponent;

public class LooperThread implements ThreadComponent {
	private Thread thread = null;
	private Runnable runnable = null;
	Looper looper = null;
	public Handler handler = null;
	MessageCallback listener = null;
	private boolean running = false;
	private Object lock = null;
	public LooperThread() {
		init();
	}
	private void init() {
		lock = new Object();
		runnable = new Runnable() {
						@Override
			public void run() {
				Looper.prepare();
				looper = Looper.myLooper();
				// The no-argument Handler binds to the Looper just prepared on this thread, so
				// handler stays null until the runnable has reached this point.
				LooperThread.this.handler = new Handler() {
						@Override
					public void handleMessage(Message msg) {
						// 4096 stops the looper
						if(4096 == msg.what) {
							looper.quit();
							LooperThread.this.reset();
						} else {
							if(null != LooperThread.this.listener) {
								LooperThread.this.listener.handleMessage(msg);
							}
						}
					}
				};
				Looper.loop();
			}
		};
	}
	final void reset() {
		synchronized(lock) {
			this.running = false;
			this.listener = null;
			this.thread = null;
		}
	}
}
