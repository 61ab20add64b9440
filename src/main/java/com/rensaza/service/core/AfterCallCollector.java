package com.rensaza.service.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The caller-ID SDK's background work, and the last call it saw (number, direction, time) that the
 * after-call view is about.
 */
public class AfterCallCollector {
    private static final AfterCallCollector INSTANCE = new AfterCallCollector();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String lastNumber;
    private boolean lastOutgoing;
    private long lastCallTime;

    public static AfterCallCollector getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public synchronized void notifyCall(String number, boolean outgoing) {
        lastNumber = number;
        lastOutgoing = outgoing;
        lastCallTime = System.currentTimeMillis();
    }

    public synchronized String getLastNumber() {
        return lastNumber;
    }

    public synchronized boolean isLastOutgoing() {
        return lastOutgoing;
    }

    public synchronized long getLastCallTime() {
        return lastCallTime;
    }
}
