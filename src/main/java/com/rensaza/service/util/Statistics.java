package com.rensaza.service.util;

/**
 * Counts of the caller-ID SDK's call events (4 an outgoing call), kept in its stats log.
 */
public final class Statistics {
    public static final Statistics instance = new Statistics();

    private Statistics() {
    }

    public void record(int event) {
        StatUtil.recordEvent("call_event", String.valueOf(event));
    }
}
