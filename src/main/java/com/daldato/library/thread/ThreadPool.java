package com.daldato.library.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's shared executor: background work on a pool of daemon threads, delayed background
 * work on one worker looper, and UI work on the main looper.
 */
public final class ThreadPool {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "dx-pool-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });
    private static Handler uiHandler;
    private static Handler workerHandler;

    private ThreadPool() {
    }

    /** Runs the task on a pool thread. */
    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    /** Runs the task on a pool thread after the delay. */
    public static void executeDelayed(final Runnable task, long delayMillis) {
        getWorkerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delayMillis);
    }

    /** Queues the task on the main thread. */
    public static void post(Runnable task) {
        getUiHandler().post(task);
    }

    /** Queues the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMillis) {
        getUiHandler().postDelayed(task, delayMillis);
    }

    /** Runs the task now when called on the main thread, else queues it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    /** The looper of the library's one background worker thread. */
    public static synchronized Looper getWorkerLooper() {
        return getWorkerHandler().getLooper();
    }

    private static synchronized Handler getUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    private static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("dx-worker");
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }
}
