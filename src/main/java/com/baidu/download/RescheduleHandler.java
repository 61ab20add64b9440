/*
 * When a ThreadPoolExecutor rejects a task, this handler passes it to a background ThreadPool job
 * that blocks on put into the executor's own queue. The task therefore waits for space instead of
 * being dropped. In debug builds, each re-queue is timed in slot 0 of a one-slot TimerPool, and
 * the running average is logged.
 */
package com.baidu.download;

import com.baidu.util.Config;
import com.baidu.scenery.helper.SceneryLog;
import com.daldato.library.thread.ThreadPool;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RescheduleHandler implements RejectedExecutionHandler {

    final DownloadManagerImpl downloader;

    final TimerPool pool;

    RescheduleHandler(DownloadManagerImpl outter) {
        this.downloader = outter;
        this.pool = new TimerPool(1);
    }

    @Override
    public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
        ThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                // Timing slot 0 is measured only in debug builds, one re-schedule at a time.
                synchronized (Config.debug ? pool : this) {
                    if (Config.debug) {
                        pool.start(0);
                    }
                    try {
                        // put blocks until the queue has room. On interrupt, the stack trace is
                        // only printed and the task is not queued.
                        executor.getQueue().put(r);
                    } catch (final InterruptedException ie) {
                        ie.printStackTrace();
                    }
                    if (Config.debug) {
                        pool.getElapsed(0);
                        SceneryLog.info("GameBoost", "re-schedule: " + r + " takes " +
                                pool.getAverage(0));
                    }
                }
            }

        });
    }

}
