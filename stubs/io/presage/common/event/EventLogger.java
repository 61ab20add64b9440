/*
 * Stand-in for the Presage (Ogury) ad SDK's missing core, an ad service that is not rebuilt: the
 * tracking-event sender. There is no tracking server here: events are dropped.
 */
package io.presage.common.event;

public final class EventLogger {

    public static final EventLogger INSTANCE = new EventLogger();

    private EventLogger() {
    }

    public static void log(TrackingEvent event) {
    }
}
