/*
 * Runs submitted tasks one at a time, in submission order, on one worker thread of a lazily
 * created process-wide instance. Tasks wait in an unbounded queue, so execute does not block while
 * the worker is busy. A null task is ignored.
 */
package com.duapps.antivirus.security.antivirus.scanresult;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SerialTaskRunner {
    private static volatile SerialTaskRunner instance;
    private BlockingQueue<Runnable> queue;
    private ExecutorService executor;

    /**
     * Double-checked lazy creation; the field is volatile, so a thread passing the outer unlocked
     * check always sees a fully built instance.
     */
    public static SerialTaskRunner getInstance() {
        if (instance == null) {
            synchronized (SerialTaskRunner.class) {
                if (instance == null) {
                    instance = new SerialTaskRunner();
                }
            }
        }

        return instance;
    }

    private SerialTaskRunner() {
        queue = new LinkedBlockingQueue<Runnable>();
        // Core and maximum size of 1 keep a single worker. The zero keep-alive does not apply to
        // the core thread, which by default stays alive.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, queue);
    }

    public synchronized void execute(Runnable r) {
        if (r == null) {
            return;
        }

        executor.execute(r);
    }
}
