package com.baidu.security.engine.acs.update;

/**
 * A virus-library update: forced, or at most once in CHECK_INTERVAL.
 */
public class UpdateRequest {
    public static final long CHECK_INTERVAL = 6 * 60 * 60 * 1000L;

    private final boolean force;

    public UpdateRequest(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }
}
