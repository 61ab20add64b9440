package com.duapps.ad.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The ad SDK's worker threads for network requests and reports.
 */
public class ToolboxThreadPool {
    private static final ToolboxThreadPool INSTANCE = new ToolboxThreadPool();
    private final ExecutorService mExecutor = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static ToolboxThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
