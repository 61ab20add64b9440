/*
 * Delivers queued objects to registered MessageListeners on a worker thread, then reports each one
 * again on the main thread. The worker waits on queue, takes the oldest entry and calls onMessage
 * on a snapshot of the listeners. It then posts message 4096 to the main-looper handler, which
 * calls onDiscard with the same object. As a result, for each object onDiscard comes after all of
 * its onMessage calls.
 */
package com.evsavel.duprivacylock.logic.registry.core.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evsavel.duprivacylock.logic.registry.core.api.Broadcaster;
import com.evsavel.duprivacylock.logic.registry.core.api.MessageListener;

import java.util.ArrayList;
import java.util.List;

public class MessageBroadcaster extends ListenerRegistry<MessageListener> implements Broadcaster {
	private Thread thread = null;
	private Runnable worker = null;
	Handler handler = null;
	private boolean running = false;
	/**
	 * The worker always takes entries from index 0, so delivery order is first in, first out; the
	 * worker blocks on this list's monitor while it is empty.
	 */
	List<Object> queue = null;
	private Object lock = null;
	public MessageBroadcaster() {
		init();
	}
	private void init() {
		lock = new Object();
		this.queue = new ArrayList<Object>();
		this.handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// 4096 carries an object already delivered on the worker thread
				if(4096 == msg.what) {
					synchronized(items) {
						for(MessageListener listener : snapshot()) {
							listener.onDiscard(msg.obj);
						}
					}
				}
			}
		};
		worker = new Runnable() {
			@Override
			public void run() {
				Object message = null;
				while(true) {
					synchronized(queue) {
						// Waits again after any early wakeup or interrupt, so get(0) only runs
						// on a non-empty queue.
						while(queue.size() == 0) {
							try {
								queue.wait();
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
						message = queue.get(0);
						queue.remove(0);
					}
					synchronized(items) {
						for(MessageListener listener : snapshot()) {
							listener.onMessage(message);
						}
					}
					Message msg = new Message();
					msg.what = 4096;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			}
		};
	}
}
