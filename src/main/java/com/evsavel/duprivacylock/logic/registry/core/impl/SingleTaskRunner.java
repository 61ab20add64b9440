/*
 * Runs at most one Task at a time. execute refuses when a task is already running or when given
 * null; otherwise it stores the task and starts a new thread. That thread calls onStart, then
 * posts message 4096 to a main-looper handler, which calls onStop and then reset so the next
 * execute can succeed.
 */
package com.evsavel.duprivacylock.logic.registry.core.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.logic.registry.core.api.Task;
import com.evsavel.duprivacylock.logic.registry.core.api.TaskRunner;

public class SingleTaskRunner implements TaskRunner {
	private Thread thread = null;
	private Runnable callback = null;
	Handler handler = null;
	Task task = null;
	private boolean running = false;
	private Object lock = null;
	public SingleTaskRunner() {
		init();
	}
	private void init() {
		lock = new Object();
		handler = new Handler(Looper.getMainLooper()) {
				@Override
			public void handleMessage(Message msg) {
					// 4096 signals that the task has finished
					if(4096 == msg.what) {
					if(null != SingleTaskRunner.this.task) {
						SingleTaskRunner.this.task.onStop();
					}
					SingleTaskRunner.this.reset();
				}
			}
		};
		callback = new Runnable() {
					@Override
						public void run() {
						if(null != SingleTaskRunner.this.task) {
							SingleTaskRunner.this.task.onStart();
						}			
						Message msg = new Message();
				msg.what = 4096;
				SingleTaskRunner.this.handler.sendMessage(msg);
			}
		};
	}
	@Override
	public boolean execute(Task t) {
		boolean execute = true;
		synchronized(lock) {
				if(this.running || (null==t)) {
				execute = false;
			} else {
				// Setting running under the lock before the thread starts makes any concurrent
				// execute return false until reset runs on the main thread.
				this.running = true;
				this.task = t;
				thread = new Thread(callback);
				thread.start();
			}
		}
		return execute;
	}
	final void reset() {
		synchronized(lock) {
				this.running = false;
			this.task = null;
			this.thread = null;
		}
	}
}
