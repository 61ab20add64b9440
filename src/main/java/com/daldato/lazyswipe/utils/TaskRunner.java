package com.daldato.lazyswipe.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The swipe module's background executor. */
public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
