package com.duapps.ad.video.utils;

import java.util.HashSet;

/**
 * Delivers one enqueued event to the subscribers, on the bus's worker thread.
 */
class SimpleEventBus$1 implements Runnable {
    private final HashSet<SimpleEventBus$Subscriber> subscribers;
    private final int eventType;
    private final String msg;
    private final Object data;

    SimpleEventBus$1(SimpleEventBus bus, HashSet<SimpleEventBus$Subscriber> subscribers, int eventType, String msg, Object data) {
        this.subscribers = subscribers;
        this.eventType = eventType;
        this.msg = msg;
        this.data = data;
    }

    @Override
    public void run() {
        for (SimpleEventBus$Subscriber subscriber : subscribers) {
            subscriber.onEvent(eventType, msg, data);
        }
    }
}
