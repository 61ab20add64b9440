/*
 * Runs submitted Runnable tasks on one lazily created, process-wide pool of 15 worker threads;
 * callers get the shared instance through the synchronized accessor and hand tasks to execute.
 */
package com.duapps.speedtest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static TaskExecutor instance;

    private ExecutorService executor;

    public static synchronized TaskExecutor getInstance() {

        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private TaskExecutor() {
        executor = Executors.newFixedThreadPool(15);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

}
