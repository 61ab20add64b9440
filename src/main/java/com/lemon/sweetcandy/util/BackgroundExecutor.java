/*
 * Lazily created singleton wrapping one thread pool that runs submitted tasks on threads named
 * LockScreenThread #1, #2 and onward.
 */
package com.lemon.sweetcandy.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class BackgroundExecutor {


  private static final ThreadFactory threadFactory = new ThreadFactory() {
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable runnable) {
      return new Thread(runnable, "LockScreenThread #" + this.counter.getAndIncrement());
    }
  };
  private static BackgroundExecutor instance;
  private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>(200);
  /**
   * Until 3 threads exist each task gets a new thread; after that tasks wait in the 200-slot
   * queue, and only a full queue makes the pool grow toward 30 threads, whose extras exit after 1
   * second idle. Beyond that, execute throws RejectedExecutionException.
   */
  private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 30, 1L, TimeUnit.SECONDS,
      taskQueue, threadFactory);

  private BackgroundExecutor() {
  }

  public static synchronized BackgroundExecutor getInstance() {
    if (instance == null) {
      instance = new BackgroundExecutor();
    }
    return instance;
  }


  public void execute(Runnable task) {
    executor.execute(task);
  }
}
