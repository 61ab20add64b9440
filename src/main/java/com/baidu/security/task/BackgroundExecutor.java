package com.baidu.security.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The engine SDK's single background thread for network work.
 */
public class BackgroundExecutor {

    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
