/*
 * Process-wide, lazily created thread pool with 5 core threads and up to 50 in all, a queue of at
 * most 200 waiting tasks, and threads named "TooboxThread #1", "#2" and so on from a shared
 * counter.
 */
package com.baidu.common.download;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
	private static ThreadPoolManager instance = null;

	private ThreadPoolExecutor executor = null;
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		private final AtomicInteger counter = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "TooboxThread #" + counter.getAndIncrement());
		}
	};
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(200);

	private ThreadPoolManager() {
		// Threads past the first 5 start only once 200 tasks are queued, and those extra threads
		// end after 1 second idle. With 50 threads busy and a full queue, execute throws
		// RejectedExecutionException.
		executor = new ThreadPoolExecutor(5, 50, 1, TimeUnit.SECONDS, workQueue, threadFactory);
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
