package com.renrelix.fsdk.task;

/**
 * A task posted for one call session: it holds the session's timestamp, so that it can tell
 * whether its call is still the current one when it runs; reset() marks it done.
 */
public abstract class DelayedTask implements Runnable {
    protected long timestamp;

    protected DelayedTask(long timestamp) {
        this.timestamp = timestamp;
    }

    public void reset() {
        timestamp = 0;
    }
}
