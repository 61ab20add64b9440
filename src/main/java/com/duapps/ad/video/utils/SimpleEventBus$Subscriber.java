package com.duapps.ad.video.utils;

/**
 * A listener of one event type of {@link SimpleEventBus}.
 */
public interface SimpleEventBus$Subscriber {
    void onEvent(int eventType, String msg, Object data);
}
